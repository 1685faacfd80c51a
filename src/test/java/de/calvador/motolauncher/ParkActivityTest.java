/*
 * Drives ParkActivity through its on-screen keypad under Robolectric and checks the PIN store and
 * lock-task state it leaves behind. start launches the activity with a set_pin extra, type clicks
 * one key view per digit, and prompt and dots read back the two text views. The assertions then
 * look at the preferences reached through ParkService and at ActivityManager's lock-task mode.
 * Set-PIN mode stores a salt and a salted hash after two matching entries. Park mode marks the
 * device parked, locks the task and finishes only on the stored PIN.
 */
package de.calvador.motolauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.launcher.ParkService;
import util.Helpers;

@RunWith(RobolectricTestRunner.class)
public class ParkActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Preferences are read through ParkService so the test sees the parked, park_pin_salt and
     * park_pin_hash keys where the activity writes them.
     */
    private final SharedPreferences prefs = new ParkService(context).prefs;
    private final ActivityManager activityManager = context.getSystemService(ActivityManager.class);

    private ParkActivity start(boolean setPin) {
        // the device has been up for longer than the 400 ms lock request throttle
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent intent = new Intent(context, ParkActivity.class).putExtra("set_pin", setPin);
        return Robolectric.buildActivity(ParkActivity.class, intent).setup().get();
    }

    private static void type(ParkActivity activity, String digits) {
        for (char c : digits.toCharArray()) {
            keyFor(activity, c).performClick();
        }
    }

    private static TextView keyFor(ParkActivity activity, char c) {
        TextView[] keys = {activity.binding.key0, activity.binding.key1, activity.binding.key2,
                activity.binding.key3, activity.binding.key4, activity.binding.key5, activity.binding.key6,
                activity.binding.key7, activity.binding.key8, activity.binding.key9};
        // c - '0' maps '0' to index 0 and '9' to index 9; any non-digit character would fall
        // outside the array.
        return keys[c - '0'];
    }

    private static String prompt(ParkActivity activity) {
        return activity.binding.parkPrompt.getText().toString();
    }

    private static String dots(ParkActivity activity) {
        return activity.binding.parkDots.getText().toString();
    }

    @Test
    public void setPinAsksTwiceAndStoresSaltedHash() {
        ParkActivity activity = start(true);
        assertEquals(activity.getString(R.string.park_new_pin), prompt(activity));
        // set-PIN mode neither parks nor pins the task
        assertFalse(prefs.getBoolean("parked", false));
        assertEquals(ActivityManager.LOCK_TASK_MODE_NONE, activityManager.getLockTaskModeState());

        type(activity, "1234");
        assertEquals(activity.getString(R.string.park_repeat_pin), prompt(activity));
        type(activity, "5678");
        // A mismatching second entry keeps the screen open and starts over, which is why the next
        // lines type the PIN twice again.
        assertEquals(activity.getString(R.string.park_pin_mismatch), prompt(activity));
        assertFalse(activity.isFinishing());

        type(activity, "1234");
        type(activity, "1234");
        String salt = prefs.getString("park_pin_salt", null);
        assertNotNull(salt);
        // The expected hash is recomputed from the stored salt, so the test does not depend on
        // which salt was generated.
        assertEquals(Helpers.hash("1234", salt), prefs.getString("park_pin_hash", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void parkedScreenUnlocksOnlyWithRightPin() {
        // A fixed salt and its matching hash for 2468 are seeded before launch, so the parked
        // screen has a PIN to check against.
        prefs.edit().putString("park_pin_salt", "c2FsdHNhbHRzYWx0c2FsdA==")
                .putString("park_pin_hash", Helpers.hash("2468", "c2FsdHNhbHRzYWx0c2FsdA==")).commit();
        ParkActivity activity = start(false);
        assertTrue(prefs.getBoolean("parked", false));
        assertEquals(ActivityManager.LOCK_TASK_MODE_LOCKED, activityManager.getLockTaskModeState());
        assertEquals(activity.getString(R.string.park_enter_pin), prompt(activity));

        type(activity, "12");
        // The display has four positions with one filled dot per typed digit: after 1 and 2, two
        // are filled; delete removes the last one and clear empties them all.
        assertEquals("●●○○", dots(activity));
        activity.binding.keyDelete.performClick();
        assertEquals("●○○○", dots(activity));
        activity.binding.keyClear.performClick();
        assertEquals("○○○○", dots(activity));

        type(activity, "1357");
        assertEquals(activity.getString(R.string.park_wrong_pin), prompt(activity));
        // A wrong four-digit entry shows the wrong-PIN prompt and resets the dots without
        // finishing.
        assertEquals("○○○○", dots(activity));
        assertFalse(activity.isFinishing());

        type(activity, "2468");
        assertFalse(prefs.getBoolean("parked", true));
        assertEquals(ActivityManager.LOCK_TASK_MODE_NONE, activityManager.getLockTaskModeState());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lockTaskIsRequestedAgainWhenDropped() {
        start(false);
        // Dropping the mode to none and waiting one throttle period lets the activity notice and
        // ask for lock-task mode again.
        shadowOf(activityManager).setLockTaskModeState(ActivityManager.LOCK_TASK_MODE_NONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(ActivityManager.LOCK_TASK_MODE_LOCKED, activityManager.getLockTaskModeState());
    }
}
