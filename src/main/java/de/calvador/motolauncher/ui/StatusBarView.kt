/*
 * Shows a launcher status bar with the time, battery, Wi‑Fi, cellular signal and GPS speed, each
 * in a child view collected into a StatusBarViews holder at construction. onAttachedToWindow
 * registers broadcast receivers, a Wi‑Fi network callback, a cellular signal subscription and a
 * settings listener, and onDetachedFromWindow removes them again, so the two must stay paired.
 * onWindowVisibilityChanged refreshes time and battery whenever the window becomes visible and
 * starts or stops GPS speed tracking. The last* fields cache what the views already show, so
 * repeated readings do not rewrite them.
 */
package de.calvador.motolauncher.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.os.PowerManager
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.compat.AtomicSupport
import app.home.DeferredAction
import app.launcher.BatteryDisplay
import app.launcher.PrefsHolder
import app.panel.PhoneSignalListener
import app.panel.SignalTelephonyCallback
import app.panel.SpeedListener
import app.panel.StatusBarPrefsListener
import app.panel.StatusReceiver
import app.panel.ViewFinder
import app.panel.WifiSignalCallback
import app.views.StatusBarViews
import de.calvador.motolauncher.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The (Context, AttributeSet) constructor is the one layout inflation uses when this view is
 * declared in XML.
 */
class StatusBarView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    companion object {
        const val UNSET = 0
    }

    @JvmField
    val views: StatusBarViews

    @JvmField
    val wifiManager: WifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    val connectivityManager: ConnectivityManager =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val telephonyManager: TelephonyManager =
        context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    /**
     * Holds the action returned by registerCellular; onDetachedFromWindow invokes it once and then
     * clears it, and it stays null while cellular display is disabled.
     */
    @JvmField
    var cellularSubscription: Function0<*>? = null
    val locationManager: LocationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
    @JvmField
    val speedPrefs = PrefsHolder(context, 2)
    @JvmField
    val cellularPrefs = PrefsHolder(context, 1)
    val batteryPrefs = PrefsHolder(context, 0)
    val settings: SharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    /**
     * Before Android R this is fixed at 4; from R on it comes from WifiManager.
     */
    @JvmField
    val maxSignalLevel: Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) wifiManager.maxSignalLevel else 4

    /**
     * All caches start at -1, which updateBattery never produces, so the first battery reading
     * always reaches the views.
     */
    @JvmField
    var lastWifiLevel = -1
    var lastBatteryPercent = -1
    var lastBatteryIconLevel = -1

    var lastCellularLevel = -1

    /**
     * Every receiver is registered on attach and unregistered on detach; unregistering one that is
     * not registered throws IllegalArgumentException, so these calls must stay balanced.
     */
    val timeReceiver = StatusReceiver(2, this)
    val batteryReceiver = StatusReceiver(0, this)
    val screenReceiver = StatusReceiver(1, this)
    val wifiReceiver = StatusReceiver(3, this)
    val locationListener = SpeedListener(this)
    val preferenceListener = StatusBarPrefsListener(this)
    /**
     * Kept so detach can unregister the same callback instance; null until attached.
     */
    var networkCallback: WifiSignalCallback? = null

    init {
        // Passing this as root attaches the inflated children directly to this layout, and each
        // lookup below throws with the resource name if the layout lacks that ID.
        LayoutInflater.from(context).inflate(R.layout.view_status_bar, this)
        val batteryIcon = ViewFinder.findChildViewById<ImageView>(this, R.id.batteryIcon)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.batteryIcon))
        val batteryText = ViewFinder.findChildViewById<TextView>(this, R.id.batteryText)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.batteryText))
        val cellularIcon = ViewFinder.findChildViewById<ImageView>(this, R.id.cellularIcon)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.cellularIcon))
        val speedText = ViewFinder.findChildViewById<TextView>(this, R.id.speedText)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.speedText))
        val timeText = ViewFinder.findChildViewById<TextView>(this, R.id.timeText)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.timeText))
        val wifiIcon = ViewFinder.findChildViewById<ImageView>(this, R.id.wifiIcon)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.wifiIcon))
        views = StatusBarViews(
            batteryIcon,
            batteryText,
            cellularIcon,
            speedText,
            timeText,
            wifiIcon,
        )
        // Orientation is picked once at construction and is not re-evaluated later.
        orientation = if (AtomicSupport.isPortrait(context)) VERTICAL else HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    /**
     * Only visibility changes here; text and icon level are still kept current by updateBattery in
     * every mode, so switching modes shows fresh values.
     */
    fun updateBatteryVisibility() {
        when (batteryPrefs.batteryDisplay()) {
            BatteryDisplay.ICON_AND_TEXT -> {
                views.batteryIcon.visibility = View.VISIBLE
                views.batteryText.visibility = View.VISIBLE
            }

            BatteryDisplay.ICON_ONLY -> {
                views.batteryIcon.visibility = View.VISIBLE
                views.batteryText.visibility = View.GONE
            }

            BatteryDisplay.TEXT_ONLY -> {
                views.batteryIcon.visibility = View.GONE
                views.batteryText.visibility = View.VISIBLE
            }
        }
    }

    fun updateBattery(intent: Intent) {
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0)

        // A missing level or a scale of zero would give a wrong percentage or divide by zero, so
        // the reading is dropped.
        if (level < 0 || scale <= 0) {
            return
        }

        // Example: level 37 of scale 50 gives 74%, icon level 74/20 = 3, or 8 while plugged; 100%
        // gives 5, capped to 4 (9 plugged), so the icon drawable needs levels 0 to 9.
        val percent = level * 100 / scale
        val charging = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0
        // Icon levels 0..4 by charge, shifted by 5 while plugged in
        val iconLevel = (percent / 20).coerceAtMost(4) + if (charging) 5 else 0

        // Battery broadcasts often repeat unchanged values, so each view is written only when its
        // own value changes.
        if (percent != lastBatteryPercent) {
            lastBatteryPercent = percent
            views.batteryText.text = context.getString(R.string.battery_percent, percent)
        }
        if (iconLevel != lastBatteryIconLevel) {
            lastBatteryIconLevel = iconLevel
            views.batteryIcon.setImageLevel(iconLevel)
        }
    }

    fun setCellularLevel(level: Int) {
        // Levels above 4 are clamped to 4, e.g. 6 shows as 4; negative levels pass through
        // unchanged.
        val cappedLevel = level.coerceAtMost(4)
        if (cappedLevel == lastCellularLevel) return
        lastCellularLevel = cappedLevel
        views.cellularIcon.setImageLevel(cappedLevel)
    }

    fun registerCellular() {
        // Hidden first so a disabled preference leaves the icon hidden.
        views.cellularIcon.visibility = View.GONE
        val enabled = cellularPrefs.prefs.getBoolean("cellular_enabled", false)
        if (!enabled) {
            return
        }

        // From Android S the TelephonyCallback API runs on the main executor; older versions use
        // the deprecated PhoneStateListener. Either way the result is wrapped and stored for
        // detach.
        cellularSubscription = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            SignalTelephonyCallback(this).also {
                telephonyManager.registerTelephonyCallback(context.mainExecutor, it)
            }.let {
                DeferredAction(6, telephonyManager, it)
            }
        } else {
            PhoneSignalListener(this).also {
                @Suppress("DEPRECATION")
                telephonyManager.listen(it, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
            }.let {
                DeferredAction(7, telephonyManager, it)
            }
        }
        // Shows an empty signal until the first callback reports a level.
        setCellularLevel(0)
        views.cellularIcon.visibility = View.VISIBLE
    }

    fun startSpeedTracking() {
        views.speedText.visibility = View.GONE
        val enabled = speedPrefs.prefs.getBoolean("speed_enabled", false)
        // Tracking runs only while enabled, the window is visible and the screen is interactive,
        // so GPS is not used in the background.
        if (!enabled || windowVisibility != View.VISIBLE || !powerManager.isInteractive) {
            return
        }
        val hasGps = context.packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)
        // Without fine-location permission requestLocationUpdates throws SecurityException, so the
        // missing permission or GPS hardware ends here with the text still hidden.
        if (!hasGps || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        val mainLooper = context.mainLooper
        // Asks for a fix every 1000 ms with no minimum distance, delivered on the main looper so
        // the listener runs on the UI thread.
        locationManager.requestLocationUpdates(
            LocationManager.GPS_PROVIDER,
            1000,
            0f,
            locationListener,
            mainLooper
        )
        // Shows a placeholder with the unit until the first location arrives.
        updateSpeedUnit()
        views.speedText.visibility = View.VISIBLE
    }

    fun updateSpeedUnit() {
        // Metric is the default when the preference has never been set.
        val unit = context.getString(if (speedPrefs.prefs.getBoolean("speed_metric", true)) R.string.units_kmh else R.string.units_mph)
        views.speedText.text = "-- $unit"
    }

    fun setWifiVisible(visible: Boolean) {
        views.wifiIcon.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun stopSpeedTracking() {
        locationManager.removeUpdates(locationListener)
        views.speedText.visibility = View.GONE
    }

    fun updateTime() {
        val format = if (DateFormat.is24HourFormat(context)) "HH:mm" else "h:mm"
        // Locale.ROOT keeps ASCII digits; the 12-hour pattern has no AM/PM marker, so 14:05 shows
        // as "2:05".
        views.timeText.text = SimpleDateFormat(format, Locale.ROOT).format(Date())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // TIME_TICK is delivered once a minute and only to receivers registered at runtime, as
        // here.
        context.registerReceiver(timeReceiver, IntentFilter(Intent.ACTION_TIME_TICK))
        context.registerReceiver(screenReceiver, IntentFilter(Intent.ACTION_SCREEN_OFF).apply {
            addAction(Intent.ACTION_SCREEN_ON)
        })
        context.registerReceiver(batteryReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        // Set from the current Wi‑Fi state up front instead of waiting for the first state
        // broadcast.
        setWifiVisible(wifiManager.isWifiEnabled)
        context.registerReceiver(wifiReceiver, IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION))

        val callback = WifiSignalCallback(this)
        connectivityManager.registerNetworkCallback(NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build(),
            callback
        )
        networkCallback = callback

        registerCellular()

        settings.registerOnSharedPreferenceChangeListener(preferenceListener)
        updateBatteryVisibility()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        context.unregisterReceiver(timeReceiver)
        context.unregisterReceiver(screenReceiver)
        context.unregisterReceiver(batteryReceiver)
        context.unregisterReceiver(wifiReceiver)
        // The callback is null if detach runs without a preceding attach.
        if (networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback!!)
        }
        networkCallback = null
        views.cellularIcon.visibility = View.GONE
        // Invoked and then cleared so a later attach starts from no subscription and the action
        // never runs twice.
        cellularSubscription?.invoke()
        cellularSubscription = null
        settings.unregisterOnSharedPreferenceChangeListener(preferenceListener)

        // Also stops GPS updates here in case the window was still visible when the view was
        // detached.
        locationManager.removeUpdates(locationListener)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE) {
            updateTime()
            // Sticky broadcast: returns the last battery state without registering a receiver
            val batteryIntent =
                context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            if (batteryIntent != null) {
                updateBattery(batteryIntent)
            }
            startSpeedTracking()
        } else {
            // Any other visibility stops GPS updates and hides the speed text.
            stopSpeedTracking()
        }
    }
}
