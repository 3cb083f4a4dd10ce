/*
 * Checks MainActivity's start screen with background tasks run inline. The grid must show exactly
 * the titles of catalog 100's five dishes. The two menu items must start FavoriteActivity and
 * EditListActivity. onCreate must schedule an alarm whose intent targets NotificationReceiver.
 */
package org.vv.menu.all;

import android.app.AlarmManager;
import android.content.Context;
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
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.vv.menu.data.DataLoader;
import org.vv.notification.NotificationReceiver;
import org.vv.vo.Food;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void runTasksAtOnce() {
        // AsyncTasks run on the calling thread, so LoadDataTask completes before the looper is
        // idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void gridListsTheHotDishesOf100() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.recyclerview);

        // Comparing sets ignores the grid's order, and requiring five distinct expected titles
        // keeps duplicates from hiding a missing card.
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        Set<String> expected = new HashSet<>();
        for (Food food : new DataLoader().getCatelog(100)) {
            expected.add(food.getTitle());
        }
        assertEquals(5, expected.size());
        assertEquals(expected, shown);
    }

    @Test
    public void menuOpensFavoritesAndNotesAndReminderIsScheduled() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_favorites));
        assertEquals(FavoriteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_notes));
        assertEquals(EditListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The reminder set in onCreate appears as the next scheduled alarm, and its PendingIntent
        // must point to NotificationReceiver.
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(NotificationReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
