/*
 * Exercises AtomicSupport's helpers that store an ActivityKey, a component together with its user,
 * in SharedPreferences and in a Bundle. In preferences the component goes under the given key. A
 * user other than the calling process's is written as its UserManager serial number under a
 * companion entry ("theirs_user" here), and reading resolves that serial back to a user.
 * Overwriting, a stale serial and removal are each checked, followed by a Bundle round trip.
 */
package app.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Process;
import android.os.UserHandle;
import android.os.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.launcher.ActivityKey;

@RunWith(RobolectricTestRunner.class)
public class AtomicSupportTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ComponentName component = new ComponentName("com.example.maps", "com.example.maps.Main");

    @Test
    public void componentUserRoundTripsThroughPrefsAndBundle() {
        UserManager users = app.getSystemService(UserManager.class);
        // Registers a second user, id 10 with no flags, in the shadow UserManager so that it has a
        // serial number to store.
        UserHandle work = shadowOf(users).addUser(10, "work", 0);
        ActivityKey mine = new ActivityKey(component, Process.myUserHandle());
        ActivityKey theirs = new ActivityKey(component, work);
        SharedPreferences prefs = app.getSharedPreferences("atomic_support_test", 0);

        // Both keys go through one editor and land in a single apply.
        SharedPreferences.Editor editor = prefs.edit();
        AtomicSupport.putComponentUser(editor, "mine", mine, users);
        AtomicSupport.putComponentUser(editor, "theirs", theirs, users);
        editor.apply();
        // The current user is stored without a companion entry, another user by serial number.
        assertFalse(prefs.contains("mine_user"));
        // A default of -1 makes a missing entry fail this comparison instead of passing as some
        // stored number.
        assertEquals(users.getSerialNumberForUser(work), prefs.getLong("theirs_user", -1));
        assertEquals(mine, AtomicSupport.readComponentUser(prefs, "mine", users));
        assertEquals(theirs, AtomicSupport.readComponentUser(prefs, "theirs", users));

        // Storing the current user over another one drops the old serial.
        AtomicSupport.putComponentUser(prefs.edit(), "theirs", mine, users).apply();
        assertFalse(prefs.contains("theirs_user"));

        // A serial of a user that is gone yields nothing, not the current user.
        prefs.edit().putLong("mine_user", 4242L).apply();
        assertNull(AtomicSupport.readComponentUser(prefs, "mine", users));

        // removeWithUser drops the component and its companion user entry in the same edit.
        AtomicSupport.removeWithUser(prefs.edit(), "mine").apply();
        assertFalse(prefs.contains("mine"));
        assertFalse(prefs.contains("mine_user"));
        assertNull(AtomicSupport.readComponentUser(prefs, "mine", users));

        Bundle bundle = new Bundle();
        AtomicSupport.putComponentUserToBundle(bundle, theirs);
        assertEquals(theirs, AtomicSupport.getComponentUserFromBundle(bundle));
        // The bundle form has no fallback: without the user there is no key.
        bundle.remove(AtomicSupport.userKey("app"));
        assertNull(AtomicSupport.getComponentUserFromBundle(bundle));
    }
}
