/*
 * Opens FoodActivity under Robolectric with a Food from catalog 100 and reads the HTML given to
 * its WebView. The page must carry the title, a saved note, each ingredient with its amount, and
 * each step's text and image under the catalog folder. Favoriting must add a position once and
 * toast once. The edit action must start EditActivity with the same Food.
 */
package org.vv.menu.all;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.vv.business.NoteDataUtils;
import org.vv.menu.data.DataLoader;
import org.vv.vo.Food;
import org.vv.vo.Material;
import org.vv.vo.Note;
import org.vv.vo.Step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FoodActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private FoodActivity open(Food food) {
        return Robolectric.buildActivity(FoodActivity.class, new Intent(app, FoodActivity.class).putExtra("food", food)).setup().get();
    }

    @Test
    public void pageHoldsTitleNoteIngredientsAndSteps() {
        Food food = new DataLoader().getCatelog(100).get(1);
        Note note = new Note();
        note.setFood(food);
        note.setContent("少放糖");
        // The note is saved before the activity opens, so the page can include it.
        new NoteDataUtils().save(note, app.getCacheDir());

        WebView webView = open(food).findViewById(R.id.webView1);
        String page = shadowOf(webView).getLastLoadDataWithBaseURL().data;

        assertTrue(page.contains("<title>" + food.getTitle() + "</title>"));
        assertTrue(page.contains("少放糖"));
        for (Material m : food.getMeterials()) {
            assertTrue(page.contains(m.getName()) && page.contains(m.getAmount()));
        }
        for (Step s : food.getSteps()) {
            // Step images are expected under the catalog folder, for example 100/img.jpg.
            assertTrue(page.contains(s.getStr()) && page.contains("100/" + s.getImg() + ".jpg"));
        }
    }

    @Test
    public void favoriteStoresEachIdOnceAndToastsOnlyWhenAdded() {
        DataLoader dataLoader = new DataLoader();
        FoodActivity first = open(dataLoader.getCatelog(100).get(0));
        // Favoriting the same dish twice must store it once and show only one toast, for the first
        // add.
        first.onOptionsItemSelected(new RoboMenuItem(R.id.action_favorite));
        first.onOptionsItemSelected(new RoboMenuItem(R.id.action_favorite));
        assertEquals(1, ShadowToast.shownToastCount());

        open(dataLoader.getCatelog(100).get(2)).onOptionsItemSelected(new RoboMenuItem(R.id.action_favorite));
        // Favoriting positions 0 and then 2 must yield "0,2" under key "100".
        assertEquals("0,2", app.getSharedPreferences("favorite", Context.MODE_PRIVATE).getString("100", ""));
    }

    @Test
    public void editActionOpensTheEditorWithTheFood() {
        FoodActivity activity = open(new DataLoader().getCatelog(100).get(3));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));

        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // Position 3 opened above must reach the editor unchanged.
        assertEquals(3, ((Food) edit.getSerializableExtra("food")).getId());
    }
}
