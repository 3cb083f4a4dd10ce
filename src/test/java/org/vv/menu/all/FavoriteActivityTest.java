/*
 * Drives FavoriteActivity over the "favorite" preferences, where key "100" holds "0,2", a comma
 * list of positions in catalog 100. The grid must show dishes 0 and 2, and a tap must open
 * FoodActivity with position 2. A long press must remove that id from the stored list. The
 * confirmed remove action must empty both the grid and the preferences, even when it runs before
 * the list has loaded.
 */
package org.vv.menu.all;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.vv.menu.data.DataLoader;
import org.vv.vo.Food;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {
    private SharedPreferences favorites;
    private FavoriteActivity activity;
    private RecyclerView grid;

    @Before
    public void openWithTwoFavorites() {
        // AsyncTask work runs on the calling thread, so idling the looper leaves the grid filled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        favorites = RuntimeEnvironment.getApplication().getSharedPreferences("favorite", Context.MODE_PRIVATE);
        // commit writes synchronously, so the activity sees both favorites when it starts.
        favorites.edit().putString("100", "0,2").commit();
        activity = Robolectric.setupActivity(FavoriteActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        grid = activity.findViewById(R.id.recyclerview);
    }

    @Test
    public void listsFavoritesOpensOneAndLongPressRemovesIt() {
        List<Food> foods = new DataLoader().getCatelog(100);
        assertEquals(2, grid.getChildCount());
        assertEquals(foods.get(0).getTitle(), ((TextView) grid.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(foods.get(2).getTitle(), ((TextView) grid.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());

        // Row 1 shows position 2, so the opened Food must carry id 2.
        grid.getChildAt(1).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(FoodActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, ((Food) open.getSerializableExtra("food")).getId());

        // Removing dish 0 must leave "2" with no leftover comma.
        grid.getChildAt(0).performLongClick();
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("2", favorites.getString("100", ""));
    }

    @Test
    public void confirmedRemoveActionClearsAll() {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_remove));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, grid.getAdapter().getItemCount());
        assertTrue(favorites.getAll().isEmpty());
    }

    @Test
    public void clearingBeforeTheListArrivesClearsWithoutCrashing() {
        // An executor that drops every task keeps the load from ever running, so the clearing
        // happens before any list arrives.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        FavoriteActivity early = Robolectric.setupActivity(FavoriteActivity.class);
        early.onOptionsItemSelected(new RoboMenuItem(R.id.action_remove));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(favorites.getAll().isEmpty());
    }
}
