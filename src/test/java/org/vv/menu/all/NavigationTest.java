/*
 * Opens FoodActivity, EditActivity, FavoriteActivity and EditListActivity with a food extra. Each
 * screen is closed once with the up arrow and once with the back key, and each must finish with
 * the view_move_right_show enter animation.
 */
package org.vv.menu.all;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.vv.menu.data.DataLoader;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    @Test
    public void upAndBackFinishEveryScreenWithTheRightSlide() {
        // One shared food extra satisfies the screens that read one.
        Intent withFood = new Intent().putExtra("food", new DataLoader().getCatelog(100).get(0));
        for (Class<? extends Activity> screen : Arrays.asList(FoodActivity.class, EditActivity.class,
                FavoriteActivity.class, EditListActivity.class)) {
            for (boolean up : new boolean[]{true, false}) {
                // Copies the base intent and retargets it, so each run starts from its own intent.
                Intent intent = new Intent(withFood).setClass(RuntimeEnvironment.getApplication(), screen);
                Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
                if (up) {
                    activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
                } else {
                    // A single key-down with no repeats reaches the activity's back handling.
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                }
                assertTrue(screen.getSimpleName(), activity.isFinishing());
                assertEquals(screen.getSimpleName(), R.anim.view_move_right_show, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
            }
        }
    }
}
