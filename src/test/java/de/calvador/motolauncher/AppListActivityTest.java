/*
 * Drives AppListActivity under Robolectric with TestApps.RecordingLauncherApps as a shadow. Its
 * calls list records launches and app-info requests as strings such as "[launch Zebra]". Each test
 * opens the activity through open() with an optional extra and waits until the background load has
 * filled the grid's LinkAdapter. It then reads tile labels, clicks or long-presses rows, and picks
 * rows of the tile menu. Browsing, search, hiding, picking a home slot or the navigation app, and
 * the Escape key are covered.
 */
package de.calvador.motolauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.os.UserManager;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import app.compat.AtomicSupport;
import app.launcher.ActivityKey;
import app.launcher.AppFavorite;
import app.launcher.FavoritesStore;
import app.launcher.UrlFavorite;
import app.panel.LinkAdapter;
import app.panel.TileItem;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestApps.RecordingLauncherApps.class)
public class AppListActivityTest {

    private Context context;

    @Before
    public void setUp() {
        // TestApps is reset first because the asserts compare calls with exact lists.
        TestApps.reset();
        context = RuntimeEnvironment.getApplication();
        // Without glyphs Robolectric trims every label away, so each app is labelled by its
        // package name.
        for (String app : new String[]{"Zebra", "maps", "Atlas"}) TestApps.addApp(context, app, null);
        TestApps.notifyAdded(context, "Zebra");
        // Runs whatever is queued on the main looper before a test builds an activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The extra is put with the overload that matches value's boxed type. A null value adds no
     * extra, so the "none" name is never put. The wait gives up after 500 rounds of about 10 ms,
     * roughly five seconds, and returns the activity even if fewer than tiles items arrived,
     * leaving that to the test's asserts.
     */
    private AppListActivity open(String extra, Object value, int tiles) throws InterruptedException {
        Intent intent = new Intent(context, AppListActivity.class);
        // The cast unboxes, so the int overload is picked and the extra is stored as an int.
        if (value instanceof Integer) intent.putExtra(extra, (int) (Integer) value);
        if (value instanceof Boolean) intent.putExtra(extra, (boolean) (Boolean) value);
        AppListActivity activity = Robolectric.buildActivity(AppListActivity.class, intent).setup().get();
        // The list loads on a background thread.
        for (int i = 0; i < 500 && tiles(activity).size() < tiles; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static List<TileItem> tiles(AppListActivity activity) {
        return (List<TileItem>) ((LinkAdapter) activity.binding.appGrid.getAdapter()).items;
    }

    private static String labels(AppListActivity activity) {
        StringBuilder out = new StringBuilder();
        // Hidden tiles get a "(dim)" suffix, so two tiles read as, for example,
        // "maps,Zebra(dim),".
        for (TileItem tile : tiles(activity)) out.append(tile.label).append(tile.dimmed ? "(dim)" : "").append(',');
        return out.toString();
    }

    private static void click(AppListActivity activity, int position, boolean longPress) {
        // Idling first lets pending layout run, so a holder exists at the position.
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View row = activity.binding.appGrid.findViewHolderForAdapterPosition(position).itemView;
        if (longPress) row.performLongClick(); else row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void chooseMenuRow(AppListActivity activity, int row) {
        // Picks the entry whose text is the given string resource in the menu tagged
        // "appList.appMenu".
        TestApps.choose(activity, "appList.appMenu", activity.getString(row));
    }

    /**
     * The down and up events carry times heldMs apart; in the tests below, 1000 acts as a long
     * press and 0 as a tap.
     */
    private void escape(AppListActivity activity, long heldMs) {
        long down = SystemClock.uptimeMillis();
        activity.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ESCAPE, 0));
        activity.dispatchKeyEvent(new KeyEvent(down, down + heldMs, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ESCAPE, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void browseShowsSortedTilesAndLaunches() throws Exception {
        AppListActivity activity = open("none", null, 3);
        // Sorting ignores case: a plain string sort would put "Zebra" before "maps".
        assertEquals("Atlas,maps,Zebra,", labels(activity));
        // Position 2 is Zebra.
        click(activity, 2, false);
        assertEquals("[launch Zebra]", TestApps.RecordingLauncherApps.calls.toString());
    }

    @Test
    public void searchFiltersByLabel() throws Exception {
        AppListActivity activity = open("none", null, 3);
        // The query is trimmed and matched without case, so " aT " finds "Atlas" but not "maps" or
        // "Zebra".
        activity.binding.searchBox.setText(" aT ");
        assertEquals("Atlas,", labels(activity));
        activity.binding.searchBox.setText("");
        assertEquals("Atlas,maps,Zebra,", labels(activity));
        activity.binding.backButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appMenuHidesShowsDimmedAndUnhidesOpensInfoAndUninstall() throws Exception {
        AppListActivity activity = open("none", null, 3);
        click(activity, 2, true);
        chooseMenuRow(activity, R.string.tile_action_hide);
        assertEquals("Atlas,maps,", labels(activity));

        // renderCurrentMode reads show_hidden again, and Zebra then comes back dimmed at its
        // sorted place.
        context.getSharedPreferences("settings", 0).edit().putBoolean("show_hidden", true).apply();
        activity.renderCurrentMode();
        assertEquals("Atlas,maps,Zebra(dim),", labels(activity));
        click(activity, 2, true);
        chooseMenuRow(activity, R.string.tile_action_unhide);
        assertEquals("Atlas,maps,Zebra,", labels(activity));

        // Position 0 is Atlas.
        click(activity, 0, true);
        chooseMenuRow(activity, R.string.tile_action_app_info);
        assertEquals("[details Atlas]", TestApps.RecordingLauncherApps.calls.toString());
        click(activity, 0, true);
        chooseMenuRow(activity, R.string.tile_action_uninstall);
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // The uninstall request names the tile's package in a package: URI.
        assertEquals("package:Atlas", uninstall.getDataString());
    }

    @Test
    public void pickSlotStoresNoneLinkOrApp() throws Exception {
        FavoritesStore slots = new FavoritesStore(context);
        // Putting a link in slot 3 first shows that choosing None clears the slot rather than
        // leaving it alone.
        slots.setLink(3, "Old", "https://old.example");
        // In pick_slot mode the list starts with None and Add link, so five tiles means all three
        // apps have loaded.
        AppListActivity activity = open("pick_slot", 3, 5);
        assertEquals("None,Add link,Atlas,maps,Zebra,", labels(activity));
        click(activity, 0, false);
        assertNull(slots.getSlot(3));
        assertTrue(activity.isFinishing());

        activity = open("pick_slot", 3, 5);
        click(activity, 1, false);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("appList.addLink"));
        Bundle link = new Bundle();
        link.putInt("slot", 3);
        link.putString("label", "Docs");
        link.putString("url", "https://docs.example");
        // The activity stores the link once a result arrives under the dialog's tag carrying slot,
        // label and url.
        activity.getSupportFragmentManager().setFragmentResult("appList.addLink", link);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://docs.example", ((UrlFavorite) slots.getSlot(3)).url);
        assertTrue(activity.isFinishing());

        activity = open("pick_slot", 3, 5);
        // Position 3 is maps, after None, Add link and Atlas.
        click(activity, 3, false);
        assertEquals("maps", ((AppFavorite) slots.getSlot(3)).key.component.getPackageName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickNavAppStoresAndClears() throws Exception {
        UserManager users = context.getSystemService(UserManager.class);
        // The navigation-app picker has None but no Add link, so four tiles are expected and maps
        // sits at position 2.
        AppListActivity activity = open("pick_nav_app", true, 4);
        assertEquals("None,Atlas,maps,Zebra,", labels(activity));
        click(activity, 2, false);
        // The choice is kept in the "settings" preferences under "nav_app", in AtomicSupport's
        // component-and-user form.
        assertEquals("maps", AtomicSupport.readComponentUser(
                context.getSharedPreferences("settings", 0), "nav_app", users).component.getPackageName());
        assertTrue(activity.isFinishing());

        activity = open("pick_nav_app", true, 4);
        click(activity, 0, false);
        // Choosing None leaves nothing readable under "nav_app".
        assertNull(AtomicSupport.readComponentUser(context.getSharedPreferences("settings", 0), "nav_app", users));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void escapeLeavesSettingsThenClosesAndLongPressLaunchesNavApp() throws Exception {
        // Stores Atlas for the current user as the navigation app, so a long Escape has something
        // to launch.
        AtomicSupport.putComponentUser(context.getSharedPreferences("settings", 0).edit(), "nav_app",
                new ActivityKey(new ComponentName("Atlas", "Atlas.Main"), Process.myUserHandle()),
                context.getSystemService(UserManager.class)).apply();
        AppListActivity activity = open("none", null, 3);
        escape(activity, 1000);
        assertEquals("[launch Atlas]", TestApps.RecordingLauncherApps.calls.toString());
        // A long Escape launches the app and leaves the list open.
        assertFalse(activity.isFinishing());

        activity.binding.settingsButton.performClick();
        assertTrue(activity.getState().settingsMode);
        // In settings mode a short Escape only leaves settings; the next one closes the activity.
        escape(activity, 0);
        assertFalse(activity.getState().settingsMode);
        assertFalse(activity.isFinishing());
        escape(activity, 0);
        assertTrue(activity.isFinishing());
    }
}
