/*
 * Starts HomeActivity under Robolectric and checks that its StatusBarView follows system
 * broadcasts, telephony callbacks, location updates and the settings preferences. Each test feeds
 * in an input and idles the main looper so receivers and preference listeners run. It then reads
 * the icon and text views from the bar's views binding. Settings are written synchronously through
 * put, which idles afterwards, so every assertion sees the state after the bar has reacted.
 */
package de.calvador.motolauncher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SignalStrength;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import de.calvador.motolauncher.HomeActivity;
import de.calvador.motolauncher.R;

@RunWith(RobolectricTestRunner.class)
public class StatusBarViewTest {
    private Application app;
    private SharedPreferences settings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        settings = app.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /** Starts the home screen and returns the status bar it shows. */
    private StatusBarView start() {
        Activity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Robolectric's window session leaves the window GONE; the system reports a shown
        // activity's window as visible.
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        idle();
        StatusBarView bar = activity.findViewById(R.id.statusBar);
        assertNotNull(bar);
        return bar;
    }

    /**
     * Runs all pending main-looper work, including broadcast delivery and preference-change
     * callbacks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void put(String key, Object value) {
        SharedPreferences.Editor editor = settings.edit();
        // Booleans are stored as booleans and every other value is cast to String, so any other
        // type would throw ClassCastException.
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else editor.putString(key, (String) value);
        // commit writes synchronously, so the change listener has been triggered by the time idle
        // runs the posted work.
        editor.commit();
        idle();
    }

    @Test
    public void showsClockBatteryAndWifi() {
        ShadowSettings.set24HourTimeFormat(true);
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC);
        // A sticky broadcast is also delivered to receivers that register later, so the bar picks
        // it up when the home screen starts.
        app.sendStickyBroadcast(battery);
        // The clock is sampled before and after startup so the check holds even if the minute
        // changes in between.
        String before = new SimpleDateFormat("HH:mm", Locale.ROOT).format(new Date());
        StatusBarView bar = start();
        String after = new SimpleDateFormat("HH:mm", Locale.ROOT).format(new Date());

        String time = bar.views.timeText.getText().toString();
        assertTrue(time, time.equals(before) || time.equals(after));
        assertEquals("57%", bar.views.batteryText.getText().toString());
        // 57 % is icon level 2, plus 5 while plugged in
        assertEquals(7, bar.views.batteryIcon.getDrawable().getLevel());

        // Switching the display mode hides one view and shows the other without a new battery
        // broadcast.
        put("battery_display", "ICON_ONLY");
        assertEquals(View.VISIBLE, bar.views.batteryIcon.getVisibility());
        assertEquals(View.GONE, bar.views.batteryText.getVisibility());
        put("battery_display", "TEXT_ONLY");
        assertEquals(View.GONE, bar.views.batteryIcon.getVisibility());
        assertEquals(View.VISIBLE, bar.views.batteryText.getVisibility());

        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        idle();
        assertEquals(View.GONE, bar.views.wifiIcon.getVisibility());
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        idle();
        assertEquals(View.VISIBLE, bar.views.wifiIcon.getVisibility());
    }

    @Test
    public void cellularLevelFollowsSettingAndSignal() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        StatusBarView bar = start();
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        // The cellular icon stays hidden while cellular_enabled is unset, even with the phone
        // permission granted.
        assertEquals(View.GONE, bar.views.cellularIcon.getVisibility());

        put("cellular_enabled", true);
        assertEquals(View.VISIBLE, bar.views.cellularIcon.getVisibility());
        // With no signal report yet, the icon starts at level 0.
        assertEquals(0, bar.views.cellularIcon.getDrawable().getLevel());
        TelephonyCallback.SignalStrengthsListener listener =
                (TelephonyCallback.SignalStrengthsListener) shadowOf(telephony).getLastTelephonyCallback();
        // The anonymous SignalStrength overrides only getLevel, giving a known level of 3 to check
        // the icon against.
        listener.onSignalStrengthsChanged(new SignalStrength() {
            @Override
            public int getLevel() {
                return 3;
            }
        });
        assertEquals(3, bar.views.cellularIcon.getDrawable().getLevel());

        put("cellular_enabled", false);
        assertEquals(View.GONE, bar.views.cellularIcon.getVisibility());
    }

    @Test
    public void speedShowsGpsFixInChosenUnits() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        StatusBarView bar = start();
        put("speed_enabled", true);
        assertEquals(View.VISIBLE, bar.views.speedText.getVisibility());

        LocationManager locationManager = app.getSystemService(LocationManager.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // 10 m/s converts to 10 × 3.6 = 36 km/h.
        fix.setSpeed(10f);
        // The location is stamped with the current elapsed realtime, so its age is zero when it is
        // delivered.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(fix);
        idle();
        assertEquals("36 km/h", bar.views.speedText.getText().toString());

        put("speed_metric", false);
        // Changing units clears the shown speed until the next location arrives.
        assertEquals("-- mph", bar.views.speedText.getText().toString());
        // the next fix, after the 1 s update interval
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(fix);
        idle();
        // The same 10 m/s now reads 10 × 2.237 ≈ 22.4, shown as 22 mph.
        assertEquals("22 mph", bar.views.speedText.getText().toString());
    }
}
