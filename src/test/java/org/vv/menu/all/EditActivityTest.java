/*
 * Walks the path from a recipe page to the editor and back. FoodActivity's edit action yields the
 * editor intent, and each save finishes EditActivity. The restarted recipe page must show the note
 * with each line break turned into <br/>. A second save for the same food must replace the note
 * rather than add one.
 */
package org.vv.menu.all;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.vv.business.NoteDataUtils;
import org.vv.menu.data.DataLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Builds a fresh editor from the same intent each time, types the text and presses save; the
     * save must finish the activity.
     */
    private EditActivity saveNote(Intent edit, String text) {
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.et_content)).setText(text);
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertTrue(editor.isFinishing());
        return editor;
    }

    @Test
    public void savedNoteShowsOnTheRecipePageAndASecondSaveReplacesIt() {
        Intent open = new Intent(app, FoodActivity.class).putExtra("food", new DataLoader().getCatelog(100).get(0));
        ActivityController<FoodActivity> food = Robolectric.buildActivity(FoodActivity.class, open).setup();
        food.get().onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        Intent edit = shadowOf(food.get()).getNextStartedActivity();
        // The recipe page is stopped while the editor runs and restarted afterwards, as when
        // returning from the editor; the check expects the restarted page to contain the note.
        food.pause().stop();

        saveNote(edit, "第一次\n多放醋");
        food.restart().resume();
        WebView webView = food.get().findViewById(R.id.webView1);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("第一次<br/>多放醋"));

        EditActivity again = saveNote(edit, "第二次");
        // Food 0 of catalog 100 is the one opened above, so its single note now holds only the
        // second text.
        assertEquals("第二次", new NoteDataUtils().getContent(0, "100", app.getCacheDir()));
        assertEquals(1, new NoteDataUtils().getNotes(app.getCacheDir()).size());
        assertEquals(R.anim.view_move_right_show, shadowOf(again).getPendingTransitionEnterAnimationResourceId());
    }
}
