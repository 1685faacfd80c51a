/*
 * Shows a searchable grid of tiles that lists either the installed apps or, in settings mode, a
 * set of setting rows. onCreate builds the view binding, the settings controller, the grid and all
 * listeners, then starts three coroutines on the lifecycle scope. onResume reapplies the
 * orientation and calls renderCurrentMode, which rebuilds every adapter item from the view model's
 * settingsMode flag, the apps field and the trimmed search text. The lateinit fields binding and
 * settingsMenu are assigned in onCreate and must exist before renderCurrentMode runs.
 */
package de.calvador.motolauncher

import android.app.KeyguardManager
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.panel.ForwardingTextWatcher
import app.panel.LinkAdapter
import app.panel.LongPressKeyHandler
import app.panel.StatusViewModel
import app.panel.TileItem
import app.panel.UpdateOperation
import app.panel.DownloadRequestListener
import app.panel.UpdateIdle
import app.panel.ViewFinder
import app.launcher.AppInfo
import app.launcher.LauncherAppsHelper
import app.launcher.VisibilitySettings
import app.launcher.ParkStateService
import app.launcher.NavBarSettings
import app.launcher.TileSizeSettings
import databinding.AppListBinding
import kotlinx.coroutines.launch
import app.home.ActivityClickListener
import app.home.AppActionHandler
import app.home.AppListResultListener
import app.home.AppMenuPresenter
import app.home.BrowseMode
import app.home.DeferredAction
import app.home.LauncherCoroutine
import app.home.LauncherViewModel
import app.home.LocationPermissionAction
import app.home.MainLambda
import app.home.AppListFactory
import app.home.ViewDragCallback.Companion.applyNavBarVisibility
import app.home.ViewDragCallback.Companion.disableActivityAnimation
import app.home.ViewDragCallback.Companion.enableEdgeToEdge
import app.compat.AtomicSupport
import app.home.ParkDialogAction
import app.home.SettingsController
import app.home.SlotActionTask
import app.home.SettingsToggleAction
import app.home.ViewDragCallback.Companion.tileSizeLabel
import app.panel.DownloadProgress

/**
 * Several lazy providers below are created with small integer arguments to AppListFactory, and
 * each provider's value is cast to a concrete type where it is used.
 */
class AppListActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: AppListBinding
    lateinit var repository: LauncherAppsHelper
    private lateinit var settingsMenu: SettingsController
    /**
     * While null, the app grid renders with no app tiles, and the navigation-app settings row
     * falls back to the package name.
     */
    @JvmField
    var apps: List<AppInfo>? = null

    val viewModel: LauncherViewModel by viewModels()
    val updateModel: StatusViewModel by viewModels()

    /**
     * A single adapter instance is kept; each render swaps its items and readOnly flag instead of
     * creating a new adapter.
     */
    private val adapter = LinkAdapter()

    /**
     * Each lazy value is computed on first access and reused after that, so later reads see the
     * same object.
     */
    @JvmField val favoritesProvider = lazy(AppListFactory(this, 5))
    @JvmField val navAppStoreProvider = lazy(AppListFactory(this, 6))
    @JvmField val hiddenAppsProvider = lazy(AppListFactory(this, 7))
    private val navBarProvider = lazy(AppListFactory(this, 8))
    private val orientationProvider = lazy(AppListFactory(this, 9))
    private val tileSizeProvider = lazy(AppListFactory(this, 10))
    @JvmField val menuModeProvider = lazy(AppListFactory(this, 0))

    /**
     * Receives every key-up event from onKeyUp before the default handling.
     */
    private val keyHandler = LongPressKeyHandler(
        AppListFactory(this, 1),
        AppListFactory(this, 2),
        0
    )

    /**
     * These tiles are placed ahead of the app tiles in the grid.
     */
    private val extraItemsProvider = lazy(AppListFactory(this, 3))

    override fun finish() {
        // super.finish runs first, and the activity animation is disabled only afterwards.
        super.finish()
        disableActivityAnimation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Orientation is requested before inflating the layout and is requested again in onResume,
        // so a changed setting takes effect when the activity returns.
        requestedOrientation = (orientationProvider.value as ParkStateService).orientation

        val view = layoutInflater.inflate(R.layout.activity_app_list, null, false)
        // Each required child lookup fails fast with the resource name if the view is absent from
        // the layout.
        val appGrid = ViewFinder.findChildViewById<RecyclerView>(view, R.id.appGrid)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.appGrid))
        val backButton = ViewFinder.findChildViewById<ImageButton>(view, R.id.backButton)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.backButton))
        val searchBox = ViewFinder.findChildViewById<EditText>(view, R.id.searchBox)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.searchBox))
        val settingsButton = ViewFinder.findChildViewById<Button>(view, R.id.settingsButton)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.settingsButton))
        // The layout root must be a LinearLayout, or this cast throws ClassCastException.
        val root = view as LinearLayout
        binding = AppListBinding(root, appGrid, backButton, searchBox, settingsButton)
        setContentView(root)

        // Also reapplied in onWindowFocusChanged each time the window regains focus.
        window.applyNavBarVisibility((navBarProvider.value as NavBarSettings).isShown())
        window.enableEdgeToEdge()
        repository = LauncherAppsHelper(this)
        // The controller is given a callback naming renderCurrentMode, together with updateModel
        // for the update row.
        settingsMenu = SettingsController(
            this,
            updateModel,
            MainLambda(0, this, AppListActivity::class.java, "renderCurrentMode", "renderCurrentMode()V", 0, 0, 0)
        )
        // Both listeners use this activity as the lifecycle owner, so FragmentManager delivers
        // their results only while the activity is at least started.
        supportFragmentManager.setFragmentResultListener("appList.appMenu", this, AppListResultListener(this, 0))
        supportFragmentManager.setFragmentResultListener("appList.addLink", this, AppListResultListener(this, 1))

        binding.backButton.setOnClickListener(ActivityClickListener(this, 0))

        val tileSize = (tileSizeProvider.value as TileSizeSettings).tileSize()
        // The column count depends on orientation: the tile size's landscapeColumns when not in
        // portrait, portraitColumns otherwise; renderCurrentMode recomputes it later.
        binding.appGrid.layoutManager = GridLayoutManager(
            this,
            if (!AtomicSupport.isPortrait(this)) tileSize.landscapeColumns else tileSize.portraitColumns
        )
        binding.appGrid.adapter = adapter

        binding.searchBox.addTextChangedListener(ForwardingTextWatcher(2, this))
        // The settings button is wired only in BrowseMode; in any other mode it is hidden with
        // GONE, so it takes no layout space.
        if (menuModeProvider.value == BrowseMode) {
            binding.settingsButton.setOnClickListener(ActivityClickListener(this, 1))
        } else {
            binding.settingsButton.visibility = View.GONE
        }

        // Coroutines in lifecycleScope are cancelled when the activity is destroyed.
        lifecycleScope.launch { LauncherCoroutine(this@AppListActivity, 1)(this) }
        lifecycleScope.launch { LauncherCoroutine(this@AppListActivity, 2)(this) }

        // Download requests posted under "update.download" are handed to the update view model.
        supportFragmentManager.setFragmentResultListener("update.download", this, DownloadRequestListener(updateModel))

        lifecycleScope.launch { LauncherCoroutine(this@AppListActivity, 3)(this) }
    }

    // Escape is tracked on key down so that a long press can be handled on key up.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean = when (keyCode) {
        // Only the first event of a press starts tracking; repeat events are still consumed, so
        // they never reach the default handling.
        KeyEvent.KEYCODE_ESCAPE -> true.also {
            if (event.repeatCount == 0) event.startTracking()
        }
        else -> super.onKeyDown(keyCode, event)
    }

    /**
     * The key handler decides first; super.onKeyUp runs only when the handler returns false.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean =
        keyHandler.handleKey(keyCode, event) || super.onKeyUp(keyCode, event)

    override fun onResume() {
        super.onResume()
        requestedOrientation = (orientationProvider.value as ParkStateService).orientation
        renderCurrentMode()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Nothing is reapplied when focus is lost.
        if (hasFocus) window.applyNavBarVisibility((navBarProvider.value as NavBarSettings).isShown())
    }

    fun getState(): LauncherViewModel = viewModel

    /**
     * Builds a "none" choice tile; the handler is not called directly but wrapped in a
     * DeferredAction that becomes the tile's click listener.
     */
    fun createNoneItem(handler: () -> Unit) = TileItem(
        title = getString(R.string.pick_none),
        icon = getDrawable(R.drawable.ic_none),
        ctaListener = DeferredAction(handler, this)
    )

    /**
     * Rebuilds the whole item list on every call and refreshes it with notifyDataSetChanged, so it
     * is safe to call repeatedly, for example after any setting toggle.
     */
    fun renderCurrentMode() {
        val state = getState()
        val settingsMode = state.settingsMode
        binding.settingsButton.isActivated = settingsMode
        binding.searchBox.setHint(if (settingsMode) R.string.search_settings_hint else R.string.search_hint)

        val gridLayout = binding.appGrid.layoutManager as GridLayoutManager
        val tileSize = (tileSizeProvider.value as TileSizeSettings).tileSize()
        // Recomputed on each render so that a tile size change applies without recreating the
        // activity.
        gridLayout.spanCount = if (!AtomicSupport.isPortrait(this)) tileSize.landscapeColumns else tileSize.portraitColumns

        // The search text is trimmed before use, so "  map " filters for "map".
        val filter = binding.searchBox.text.toString().trim()

        if (settingsMode) {
            val settings = settingsMenu
            val installedApps = apps
            val speedPrefs = settings.speedSettings
            val context = settings.activity
            // The capacity of 10 is only an initial size; the park lock and GPS rows are added
            // conditionally.
            val settingsItems = buildList<TileItem>(10) {
                add(
                    settings.createRow(
                        R.string.theme_label,
                        if (settings.themeSettings.prefs.getBoolean("dark_theme", true)) R.string.theme_dark else R.string.theme_light,
                        SettingsToggleAction(settings, 2)
                    )
                )

                val navAppPrefs = settings.navAppStore
                // A null key means no navigation app was chosen and shows the pick_none text.
                val navKey = AtomicSupport.readComponentUser(navAppPrefs.preferences, "nav_app", navAppPrefs.userManager)
                // Apps that are not in the list are shown by their package name.
                val navAppName = if (navKey == null) {
                    context.getString(R.string.pick_none)
                } else if (installedApps != null) {
                    // If the stored component matches no loaded app, its package name is shown
                    // instead of a label.
                    installedApps.firstOrNull { it.key == navKey }?.label ?: navKey.component.packageName
                } else {
                    navKey.component.packageName
                }
                add(
                    TileItem(
                        title = context.getString(R.string.nav_app),
                        subtitle = navAppName,
                        ctaListener = SettingsToggleAction(settings, 8)
                    )
                )

                val updateTitle = context.getString(R.string.check_for_updates)
                val updateStatus = when (val state = settings.updates.state.value) {
                    UpdateIdle -> "dev-b0470dd"
                    UpdateOperation.CHECK -> context.getString(R.string.checking_updates)
                    is DownloadProgress -> {
                        // percent is optional: with percent 42.7 and bytesPerSecond 2621440 the
                        // text is "42% · 2.5 MB/s", since toInt truncates and 2621440 / 1048576 =
                        // 2.5; without percent only the rate is shown.
                        val progress = state.percent?.let { "${it.toInt()}% \u00b7 " } ?: ""
                        progress + "%.1f MB/s".format(state.bytesPerSecond / 1048576.0)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                add(
                    TileItem(
                        title = updateTitle,
                        subtitle = updateStatus,
                        ctaListener = MainLambda(0, settings.updates, StatusViewModel::class.java, "check", "check()V", 0, 0, 2)
                    )
                )

                val sdkInt = Build.VERSION.SDK_INT
                val keyguard = context.getSystemService(KeyguardManager::class.java)
                // A missing KeyguardManager counts as a device without a secure lock screen.
                val deviceSecure = keyguard != null && keyguard.isDeviceSecure
                // The park lock is only offered when the device has no secure lock screen of its own.
                if (sdkInt >= 35 && !deviceSecure) {
                    // A PIN is considered set whenever any hash string is stored under
                    // park_pin_hash.
                    val hasPin = settings.parkState.preferences.getString("park_pin_hash", null) != null
                    val lockNow = SettingsToggleAction(settings, 0)
                    add(
                        TileItem(
                            title = context.getString(R.string.park_lock),
                            subtitle = context.getString(if (hasPin) R.string.park_lock_now else R.string.park_set_pin),
                            ctaListener = ParkDialogAction(hasPin, settings, lockNow),
                            auxListener = if (hasPin) { { lockNow.invoke(); true } } else null
                        )
                    )
                }

                // Defaults to off when no value is stored.
                val cellularEnabled = settings.cellularSettings.prefs.getBoolean("cellular_enabled", false)
                add(
                    settings.createRow(
                        R.string.cellular_indicator,
                        if (cellularEnabled) R.string.setting_on else R.string.setting_off,
                        SettingsToggleAction(settings, 3)
                    )
                )

                if (settings.hasGps) {
                    // The row shows on only when the preference is true and fine location
                    // permission is granted, so a revoked permission shows off even if the
                    // preference is still true.
                    val speedEnabled = speedPrefs.prefs.getBoolean("speed_enabled", false) &&
                        ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
                    add(
                        TileItem(
                            title = context.getString(R.string.gps_speed),
                            subtitle = context.getString(if (speedEnabled) R.string.setting_on else R.string.setting_off),
                            ctaListener = LocationPermissionAction(speedEnabled, settings)
                        )
                    )
                    add(
                        settings.createRow(
                            R.string.units,
                            if (speedPrefs.prefs.getBoolean("speed_metric", true)) R.string.units_kmh else R.string.units_mph,
                            SettingsToggleAction(settings, 4)
                        )
                    )
                }

                // The mapping follows the enum's ordinal order, 0 to 2, so reordering that enum
                // changes the labels shown here.
                val batteryRes = when (settings.batterySettings.batteryDisplay().ordinal) {
                    0 -> R.string.battery_display_both
                    1 -> R.string.battery_display_icon
                    2 -> R.string.battery_display_text
                    else -> throw NoWhenBranchMatchedException()
                }
                add(settings.createRow(R.string.battery_display, batteryRes, SettingsToggleAction(settings, 5)))

                // The same show_hidden key also decides whether hidden apps appear in the app grid
                // below.
                add(
                    settings.createRow(
                        R.string.hidden_apps,
                        if (settings.visibilitySettings.prefs.getBoolean("show_hidden", false)) R.string.hidden_apps_showing else R.string.hidden_apps_hidden,
                        SettingsToggleAction(settings, 6)
                    )
                )

                val orientation = settings.parkState.orientation
                val orientationTitle = context.getString(R.string.orientation)
                // first throws NoSuchElementException if the stored orientation matches none of
                // the options.
                val orientationOption = SettingsController.options.first { it.first == orientation }
                add(
                    TileItem(
                        title = orientationTitle,
                        subtitle = context.getString(orientationOption.second),
                        ctaListener = SlotActionTask(orientation, 1, settings)
                    )
                )

                add(
                    TileItem(
                        title = context.getString(R.string.tile_size),
                        subtitle = context.getString(settings.tileSizeSettings.tileSize().tileSizeLabel()),
                        ctaListener = SettingsToggleAction(settings, 1)
                    )
                )

                add(
                    settings.createRow(
                        R.string.nav_bar,
                        if (settings.navBarSettings.isShown()) R.string.nav_bar_visible else R.string.nav_bar_hidden,
                        SettingsToggleAction(settings, 7)
                    )
                )

                add(
                    TileItem(
                        title = context.getString(R.string.privacy_policy),
                        ctaListener = MainLambda(0, settings, SettingsController::class.java, "showPrivacyPolicy", "showPrivacyPolicy()V", 0, 0, 1)
                    )
                )
            }
            // Settings rows are filtered by label just like apps; an empty filter keeps every row
            // because contains("") is true. The list is read-only, and the return skips the app
            // grid path.
            adapter.items = settingsItems.filter { it.label.contains(filter, ignoreCase = true) }
            adapter.readOnly = true
            adapter.notifyDataSetChanged()
            return
        }

        // A null app list renders as an empty list rather than failing.
        val sourceApps = apps ?: emptyList()
        // An empty filter skips filtering; otherwise matching is a case-insensitive substring
        // test, so "MAP" matches "Maps".
        val filteredApps = if (filter.isEmpty()) sourceApps else sourceApps.filter { it.label.contains(filter, ignoreCase = true) }
        val visibilitySettings = hiddenAppsProvider.value as VisibilitySettings
        val hiddenPackages = visibilitySettings.hiddenPackages()
        val showHidden = visibilitySettings.prefs.getBoolean("show_hidden", false)
        val onAppSelected = AppActionHandler(
            1, this, AppListActivity::class.java, "onAppSelected",
            "onAppSelected(Lapp/launcher/AppInfo;)V", 0, 0, 0
        )
        // The per-app menu is offered only in BrowseMode; otherwise openMenu is null and no tile
        // gets a secondary action.
        val openMenu = if (menuModeProvider.value == BrowseMode) {
            AppMenuPresenter(
                2, this, AppListActivity::class.java, "showAppMenu",
                "showAppMenu(Lapp/launcher/AppInfo;Z)V", 0, 0
            )
        } else {
            null
        }

        val appItems = filteredApps.mapNotNull { app ->
            val hidden = hiddenPackages.contains(app.key.component.packageName)
            // Hidden apps are left out unless show_hidden is set; when shown, they appear as
            // disabled tiles.
            if (hidden && !showHidden) {
                return@mapNotNull null
            }

            TileItem(
                title = app.label,
                icon = app.icon,
                ctaListener = DeferredAction(2, onAppSelected, app),
                auxListener = openMenu?.let { open ->
                    ParkDialogAction(open, app, hidden)
                },
                isDisabled = hidden,
                appKey = app.key
            )
        }

        @Suppress("UNCHECKED_CAST")
        val extras = extraItemsProvider.value as List<TileItem>

        // The extra tiles always come first and are never filtered by the search text.
        val items = extras + appItems

        // Outside BrowseMode the app grid is read-only, just like the settings list.
        val readOnly =
            menuModeProvider.value != BrowseMode

        adapter.items = items
        adapter.readOnly = readOnly
        adapter.notifyDataSetChanged()
    }
}
