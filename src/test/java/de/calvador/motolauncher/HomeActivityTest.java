/*
 * Tests HomeActivity's grid of favorite slots under Robolectric, with the same recording shadow as
 * the app list tests. setUp adds two apps, puts Maps in slot 0 and a link in slot 1, and home()
 * builds a fresh activity and drains the main looper. The grid is read as rows of child views
 * flattened in order, and the last slot opens the app list. The tests cover grid size per
 * orientation and tile size, taps, long-press menus, the link dialog's checks, picking a slot
 * through AppListActivity, Escape and back, and the parked state.
 */
package de.calvador.motolauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LauncherApps;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.os.UserManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.compat.AtomicSupport;
import app.launcher.ActivityKey;
import app.launcher.FavoritesStore;
import app.launcher.UrlFavorite;
import app.panel.LinkAdapter;
import app.panel.LinkDialogFragment;
import app.panel.TileItem;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestApps.RecordingLauncherApps.class)
public class HomeActivityTest {

    private Context context;
    private FavoritesStore favorites;

    @Before
    public void setUp() {
        TestApps.reset();
        context = RuntimeEnvironment.getApplication();
        TestApps.addApp(context, "m.maps", "Maps");
        TestApps.addApp(context, "n.nav", "Nav");
        TestApps.notifyAdded(context, "m.maps");
        idle();
        favorites = new FavoritesStore(context);
        // Slot 0 holds Maps, slot 1 a link, the rest are empty.
        storeApp(favorites.preferences, FavoritesStore.slotKey(0), "m.maps");
        favorites.setLink(1, "Wiki", "https://wiki.example");
    }

    private void storeApp(SharedPreferences prefs, String key, String pkg) {
        // Writes an entry for pkg's ".Main" activity and the current user in AtomicSupport's
        // format. It works with any preferences and key, so it serves both slots and the nav_app
        // setting.
        ActivityKey app = new ActivityKey(new ComponentName(pkg, pkg + ".Main"), Process.myUserHandle());
        AtomicSupport.putComponentUser(prefs.edit(), key, app, context.getSystemService(UserManager.class)).apply();
    }

    /** The label LauncherApps gives Maps (Robolectric's trimming may leave the package name). */
    private String mapsLabel() {
        // Reads the label through the shadowed LauncherApps, so the asserts match whatever the
        // tile shows.
        return context.getSystemService(LauncherApps.class).getActivityList("m.maps", Process.myUserHandle())
                .get(0).getLabel().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<View> slots(HomeActivity activity) {
        // Flattens the grid row by row, so slot index = row × columns + column; with 5 columns,
        // slot 7 is row 1, column 2.
        List<View> out = new ArrayList<>();
        ViewGroup grid = activity.findViewById(R.id.homeGrid);
        for (int r = 0; r < grid.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) out.add(row.getChildAt(c));
        }
        return out;
    }

    private static String label(HomeActivity activity, int slot) {
        return ((TextView) slots(activity).get(slot).findViewById(R.id.label)).getText().toString();
    }

    private static int rows(HomeActivity activity) {
        return ((ViewGroup) activity.findViewById(R.id.homeGrid)).getChildCount();
    }

    private SharedPreferences settings() {
        return context.getSharedPreferences("settings", 0);
    }

    /** Fills the open link dialog and taps OK; returns the prefilled label and URL. */
    private static String saveLink(HomeActivity activity, String label, String url) {
        // Finds the dialog by its "home.linkEdit" tag; the prefilled texts are read before
        // anything is typed.
        LinkDialogFragment dialog = (LinkDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("home.linkEdit");
        String before = dialog.labelInput.getText() + "|" + dialog.urlInput.getText();
        View ok = ((AlertDialog) dialog.requireDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
        // OK needs a label with a non-blank character and a URL with a host.
        dialog.labelInput.setText("\u00a0");
        dialog.urlInput.setText(url);
        assertFalse(ok.isEnabled());
        dialog.labelInput.setText(label);
        // A URL that is only a scheme has no host and is refused too.
        dialog.urlInput.setText("http://");
        assertFalse(ok.isEnabled());
        dialog.urlInput.setText(url);
        assertTrue(ok.isEnabled());
        ok.performClick();
        idle();
        return before;
    }

    private HomeActivity home() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    @Config(qualifiers = "land")
    public void slotsFollowTileSizeAndPortraitTransposes() {
        // SMALL tiles in landscape give 4 rows of 5, which is 20 slots, with All apps in the last
        // one, index 19.
        settings().edit().putString("tile_size", "SMALL").apply();
        HomeActivity activity = home();
        assertEquals(4, rows(activity));
        assertEquals(20, slots(activity).size());
        // Slot 2 has no entry and shows "empty".
        assertEquals(mapsLabel() + "|Wiki|empty|All apps", label(activity, 0) + "|" + label(activity, 1) + "|"
                + label(activity, 2) + "|" + label(activity, 19));

        // setQualifiers changes the configuration for activities built after it.
        RuntimeEnvironment.setQualifiers("port");
        settings().edit().putString("tile_size", "MEDIUM").apply();
        activity = home();
        // 3 rows of 4 in landscape become 4 rows of 3.
        assertEquals(4, rows(activity));
        assertEquals(12, slots(activity).size());
        // The last slot, 11, still holds All apps.
        assertEquals("All apps", label(activity, 11));
    }

    @Test
    public void packageAddedWhileShownFillsItsSlot() {
        // Slot 2 points at an app that is not installed yet, so it shows as empty.
        storeApp(favorites.preferences, FavoritesStore.slotKey(2), "o.other");
        HomeActivity activity = home();
        assertEquals("empty", label(activity, 2));
        TestApps.addApp(context, "o.other", null);
        TestApps.notifyAdded(context, "o.other");
        idle();
        // Once the package arrives and the looper runs, the tile fills while the activity is
        // shown. With no label given, it shows the package name.
        assertEquals("o.other", label(activity, 2));
    }

    @Test
    public void tapsLaunchAppOpenLinkAndAllApps() {
        HomeActivity activity = home();
        slots(activity).get(0).performClick();
        // Tapping an app slot launches it, as the shadow's record shows.
        assertEquals("[launch m.maps]", TestApps.RecordingLauncherApps.calls.toString());
        slots(activity).get(1).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://wiki.example", view.getDataString());
        // The last slot opens AppListActivity for browsing, without pick_slot.
        slots(activity).get(slots(activity).size() - 1).performClick();
        Intent all = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppListActivity.class.getName(), all.getComponent().getClassName());
        assertFalse(all.hasExtra("pick_slot"));
    }

    @Test
    public void pickedAppShowsInTheEmptySlot() throws Exception {
        // The controller is kept so the home can be stopped while the picker runs and resumed
        // afterwards.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        slots(home.get()).get(2).performClick();
        Intent pick = shadowOf(home.get()).getNextStartedActivity();
        // An empty slot starts the picker with its index as pick_slot.
        assertEquals(2, pick.getIntExtra("pick_slot", -1));
        home.pause().stop();

        AppListActivity list = Robolectric.buildActivity(AppListActivity.class, pick).setup().get();
        // Polls until a tile labelled like Maps appears, up to 500 rounds of about 10 ms, and
        // keeps its adapter position.
        int maps = -1;
        // The list loads on a background thread.
        for (int i = 0; i < 500 && maps < 0; i++) {
            idle();
            Thread.sleep(10);
            List<?> tiles = (List<?>) ((LinkAdapter) list.binding.appGrid.getAdapter()).items;
            for (int t = 0; t < tiles.size(); t++) if (mapsLabel().equals(((TileItem) tiles.get(t)).label)) maps = t;
        }
        list.binding.appGrid.findViewHolderForAdapterPosition(maps).itemView.performClick();
        idle();
        assertTrue(list.isFinishing());

        // Restarting and resuming the home makes it show what the picker wrote into slot 2.
        home.restart().resume();
        idle();
        assertEquals(mapsLabel(), label(home.get(), 2));
    }

    @Test
    public void emptySlotMenuAddsLinkAndLinkMenuEditsAndRemoves() {
        HomeActivity activity = home();
        slots(activity).get(2).performLongClick();
        TestApps.choose(activity, "home.linkMenu", "Add link");
        assertEquals("|", saveLink(activity, "Docs", "docs.example"));
        assertEquals(new UrlFavorite("Docs", "https://docs.example"), favorites.getSlot(2));
        assertEquals("Docs", label(activity, 2));

        slots(activity).get(1).performLongClick();
        TestApps.choose(activity, "home.linkMenu", "Edit link");
        // The edit dialog opens with the link's current label and URL.
        assertEquals("Wiki|https://wiki.example", saveLink(activity, "Wiki 2", "https://wiki.example/2"));
        assertEquals("Wiki 2", label(activity, 1));

        slots(activity).get(1).performLongClick();
        TestApps.choose(activity, "home.linkMenu", "Remove link");
        // Remove link clears the slot, and the tile shows empty.
        assertNull(favorites.getSlot(1));
        assertEquals("empty", label(activity, 1));
    }

    @Test
    public void appMenuShowsInfoUninstallsAndRemoves() {
        HomeActivity activity = home();
        slots(activity).get(0).performLongClick();
        TestApps.choose(activity, "home.appMenu", "App info");
        // App info is recorded as a details request for the tile's package.
        assertEquals("[details m.maps]", TestApps.RecordingLauncherApps.calls.toString());
        slots(activity).get(0).performLongClick();
        TestApps.choose(activity, "home.appMenu", "Uninstall");
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:m.maps", uninstall.getDataString());
        slots(activity).get(0).performLongClick();
        TestApps.choose(activity, "home.appMenu", "Remove from home");
        // Remove from home clears the slot.
        assertNull(favorites.getSlot(0));
        assertEquals("empty", label(activity, 0));
    }

    @Test
    public void escapeLongPressStartsNavAppAndBackStays() {
        storeApp(settings(), "nav_app", "n.nav");
        HomeActivity activity = home();
        long down = SystemClock.uptimeMillis();
        activity.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ESCAPE, 0));
        // Holding Escape for two seconds launches the app stored as nav_app.
        activity.dispatchKeyEvent(new KeyEvent(down, down + 2000, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ESCAPE, 0));
        assertEquals("[launch n.nav]", TestApps.RecordingLauncherApps.calls.toString());
        activity.getOnBackPressedDispatcher().onBackPressed();
        // Back is taken by the home screen and does not finish it.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void parkedHomeShowsParkScreen() {
        settings().edit().putBoolean("parked", true).apply();
        HomeActivity activity = home();
        // With parked set, the home starts ParkActivity right away.
        assertEquals(ParkActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
