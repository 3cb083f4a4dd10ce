/*
 * Saves notes for the first two dishes of catalog 100, then opens EditListActivity. Each row must
 * show its dish title and note text. A tap must open FoodActivity with that dish, and a long press
 * must delete the note from both the list and storage.
 */
package org.vv.menu.all;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.vv.business.NoteDataUtils;
import org.vv.menu.data.DataLoader;
import org.vv.vo.Food;
import org.vv.vo.Note;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditListActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private List<Food> foods;

    @Before
    public void saveTwoNotes() {
        // AsyncTask work runs on the calling thread, so the list has loaded once the main looper
        // is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        foods = new DataLoader().getCatelog(100);
        for (int i = 0; i < 2; i++) {
            Note note = new Note();
            note.setFood(foods.get(i));
            note.setContent("笔记" + i);
            new NoteDataUtils().save(note, app.getCacheDir());
        }
    }

    @Test
    public void listsNotesWithTheirDishOpensOneAndLongPressDeletes() {
        EditListActivity activity = Robolectric.setupActivity(EditListActivity.class);
        // Idling runs the queued main-thread work, so the rows exist before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            assertEquals(foods.get(i).getTitle(), ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
            assertEquals("笔记" + i, ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        }

        list.getChildAt(1).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(FoodActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(foods.get(1).getTitle(), ((Food) open.getSerializableExtra("food")).getTitle());

        // Long-pressing row 0 removes the first dish's note, so the only note left belongs to
        // position 1.
        list.getChildAt(0).performLongClick();
        assertEquals(1, list.getAdapter().getItemCount());
        List<Note> left = new NoteDataUtils().getNotes(app.getCacheDir());
        assertEquals(1, left.size());
        assertEquals(1, left.get(0).getFood().getId());
    }
}
