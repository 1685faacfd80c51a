/*
 * Shows the home screen as a grid of tile slots holding favorite apps or links, with the final
 * slot opening the all-apps screen. rebuildGrid reads the tile size and recreates the slot views
 * when that size object changes. It resolves app favorites through a change-counted cache kept in
 * the ListState view model, then binds each slot through bindSlot. Long-press menus and the link
 * editor are fragments that answer with fragment results keyed by request name and carry the slot
 * index in their extras; each handler updates FavoritesStore and rebuilds the grid.
 */
package de.calvador.motolauncher

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.compat.AtomicSupport
import app.dialog.OptionDialogs
import app.home.DeferredAction
import app.home.HomeLaunchCoroutine
import app.home.HomeScreenFactory
import app.launcher.AppFavorite
import app.launcher.AppInfo
import app.launcher.FavoritesStore
import app.launcher.TileSizeSettings
import app.launcher.GridSize
import app.launcher.LauncherAppsHelper
import app.launcher.ParkStateService
import app.launcher.NavBarSettings
import app.launcher.UrlFavorite
import de.calvador.motolauncher.databinding.ActivityHomeBinding
import de.calvador.motolauncher.databinding.SlotBinding
import app.panel.ClickKeyListener
import app.panel.LinkDialogFragment
import app.panel.LongPressKeyHandler
import kotlinx.coroutines.launch
import app.home.ListState
import app.home.ViewDragCallback.Companion.applyNavBarVisibility
import app.home.ViewDragCallback.Companion.disableActivityAnimation
import app.home.ViewDragCallback.Companion.enableEdgeToEdge

class HomeActivity : AppCompatActivity() {

    private lateinit var binding: ActivityHomeBinding
    private val orientationSetting by lazy { ParkStateService(this) }
    private val navBarSetting by lazy { NavBarSettings(this) }
    private val parkedState by lazy { ParkStateService(this) }
    private val tileSizeSetting by lazy { TileSizeSettings(this) }
    lateinit var repository: LauncherAppsHelper
    private lateinit var favorites: FavoritesStore
    /**
     * Slot bindings in layout order, outer layout first and then inner position; the index is the
     * favorites slot number, and the last entry is always bound as the all-apps tile.
     */
    private val slots = mutableListOf<SlotBinding>()
    /**
     * Size object the slot views were last built for; it is null until the first rebuildGrid,
     * which forces the first build.
     */
    private var lastGridSize: GridSize? = null
    /**
     * Held by the view model so the resolved-app cache and its version outlive activity
     * recreation.
     */
    private val viewModel: ListState by viewModels()
    /**
     * Given openSettings as its action and fed from onKeyUp, after onKeyDown has started tracking
     * the Escape key.
     */
    private val longPressHandler = LongPressKeyHandler({ openSettings() })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = orientationSetting.orientation
        setContentView(ActivityHomeBinding.inflate(layoutInflater).also { binding = it }.root)
        window.applyNavBarVisibility(navBarSetting.isShown())
        window.enableEdgeToEdge()
        favorites = FavoritesStore(this)
        repository = LauncherAppsHelper(this)

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Stay on the home screen.
            }
        })

        // Listeners bound to this activity's lifecycle receive results only while it is at least
        // started, and registering them in onCreate also catches results that arrive after a
        // recreation.
        supportFragmentManager.setFragmentResultListener("home.appMenu", this) { _, result ->
            onAppMenuResult(result)
        }
        supportFragmentManager.setFragmentResultListener("home.linkMenu", this) { _, result ->
            onLinkMenuResult(result)
        }
        supportFragmentManager.setFragmentResultListener("home.linkEdit", this) { _, result ->
            onLinkEditResult(result)
        }

        val app = application as MotoLauncherApp
        // Starts or joins the shared load; MotoLauncherApp.loadApps returns the same Deferred
        // until its change count moves, so the await below joins this same load rather than
        // starting a second one.
        app.loadApps()
        lifecycleScope.launch {
            app.loadApps().await()
            rebuildGrid()
        }
        // Rebuilds the grid whenever the change counter moves, while the screen is started.
        lifecycleScope.launch(block = HomeLaunchCoroutine(this, app))
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Escape is consumed on every down event, repeats included, so the default key handling
        // never sees it.
        if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
            if (event.repeatCount == 0) {
                // Tracking begins only on the first down, so the long-press and tracking flags can
                // reach the matching key-up event.
                event.startTracking()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Key-ups the handler claims stop here; the rest go to the default handling.
        if (longPressHandler.handleKey(keyCode, event)) return true
        return super.onKeyUp(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // While the parked flag is set, the home screen hands over to ParkActivity and returns
        // before any orientation change or rebuild.
        if (parkedState.preferences.getBoolean("parked", false)) {
            startActivity(Intent(this, ParkActivity::class.java))
            disableActivityAnimation()
            return
        }
        // Reapplied on every resume so a changed orientation setting takes effect after returning
        // from another screen.
        requestedOrientation = orientationSetting.orientation
        rebuildGrid()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) window.applyNavBarVisibility(navBarSetting.isShown())
    }

    /**
     * Empty tiles keep bindSlot's unfocusable default, so key focus passes over them, while a tap
     * picks an app and a long press offers a link for this slot.
     */
    private fun showEmptySlot(pos: Int) {
        bindSlot(
            slots[pos],
            getString(R.string.empty_slot),
            fallbackIcon = R.drawable.ic_add,
            onClick = { openAllAppsSelect(pos) },
            onLongClick = { openSlotCreationMenu(pos) },
        )
    }

    /** Escape long press: HomeScreenFactory's last kind launches the navigation app. */
    private fun openSettings() {
        HomeScreenFactory(this, 5).invoke()
    }

    private fun openAllApps() {
        HomeScreenFactory(this, 0).invoke()
    }

    /** The app list stores the picked app in this slot; onResume then shows it. */
    private fun openAllAppsSelect(pos: Int) {
        startActivity(Intent(this, AppListActivity::class.java).putExtra("pick_slot", pos))
        disableActivityAnimation()
    }

    /** Its only row comes back as a "home.linkMenu" result and opens the link dialog. */
    private fun openSlotCreationMenu(pos: Int) {
        OptionDialogs.show(supportFragmentManager, "home.linkMenu", getString(R.string.slot_create),
            AtomicSupport.resolveLabels(this, R.string.add_link), null, null, slotExtras(pos), 0)
    }

    private fun launchApp(entry: AppInfo) {
        DeferredAction(3, this, entry).invoke()
    }

    private fun launchUrl(link: UrlFavorite) {
        DeferredAction(4, this, link).invoke()
    }

    private fun openAppMenu(entry: AppInfo, pos: Int) {
        val extras = slotExtras(pos)
        AtomicSupport.putComponentUserToBundle(extras, entry.key)
        OptionDialogs.show(supportFragmentManager, "home.appMenu", entry.label,
            AtomicSupport.resolveLabels(this, R.string.tile_action_app_info, R.string.tile_action_uninstall, R.string.home_action_remove),
            null, entry.key, extras, 0)
    }

    private fun openLinkMenu(link: UrlFavorite, pos: Int) {
        OptionDialogs.show(supportFragmentManager, "home.linkMenu", link.label,
            AtomicSupport.resolveLabels(this, R.string.link_action_edit, R.string.link_action_remove), null, null, slotExtras(pos), 0)
    }

    /** Blank for an empty slot, prefilled when the slot holds a link. */
    private fun openLinkDialog(pos: Int) {
        // Any content other than a link, or an empty slot, leaves link null, so the dialog opens
        // blank with editing set to false.
        val link = favorites.getSlot(pos) as? UrlFavorite
        val args = Bundle()
        args.putString("request", "home.linkEdit")
        args.putString("label", link?.label ?: "")
        args.putString("url", link?.url ?: "")
        args.putBoolean("editing", link != null)
        args.putBundle("extras", slotExtras(pos))
        LinkDialogFragment().also { it.arguments = args }.show(supportFragmentManager, "home.linkEdit")
    }

    private fun onAppMenuResult(result: Bundle) {
        // The app menu puts the component-user key into its extras, so a result without it throws
        // here; the row value is matched against the string resource ids given to resolveLabels.
        val key = requireNotNull(AtomicSupport.getComponentUserFromBundle(result))
        when (result.getInt("row")) {
            R.string.tile_action_app_info ->
                repository.launcherApps.startAppDetailsActivity(key.component, key.user, null, null)
            R.string.tile_action_uninstall -> repository.uninstall(key)
            R.string.home_action_remove -> {
                // The slot index comes from the extras that slotExtras built in openAppMenu.
                favorites.clearSlot(result.getInt("slot"))
                rebuildGrid()
            }
        }
    }

    private fun onLinkMenuResult(result: Bundle) {
        val pos = result.getInt("slot")
        when (result.getInt("row")) {
            // The creation menu and the link menu share the "home.linkMenu" request key, so adding
            // and editing both open the same dialog for the slot.
            R.string.add_link, R.string.link_action_edit -> openLinkDialog(pos)
            R.string.link_action_remove -> {
                favorites.clearSlot(pos)
                rebuildGrid()
            }
        }
    }

    private fun onLinkEditResult(result: Bundle) {
        // The link dialog must return both a label and a url; if either is missing, this throws
        // before anything is stored.
        favorites.setLink(result.getInt("slot"), requireNotNull(result.getString("label")),
            requireNotNull(result.getString("url")))
        rebuildGrid()
    }

    /**
     * Every menu and dialog carries its slot index this way, so the result handlers know which
     * slot to change.
     */
    private fun slotExtras(pos: Int) = Bundle().apply { putInt("slot", pos) }

    fun rebuildGrid() {
        val gridSize = tileSizeSetting.tileSize()
        val rows = gridSize.rows
        val cols = gridSize.columns

        // Rebuild slots if the grid changed.
        if (gridSize !== lastGridSize) {
            binding.homeGrid.removeAllViews()
            slots.clear()
            val inflater = LayoutInflater.from(this)

            val portrait = AtomicSupport.isPortrait(this)
            // Example: rows 2 and columns 3 give two horizontal layouts of three slots in
            // landscape and three layouts of two slots in portrait, six slots either way.
            val outerCount = if (portrait) cols else rows
            val innerCount = if (portrait) rows else cols

            // Each row/col is a horizontal LinearLayout with equal-weight slots.
            // In portrait the grid is transposed.
            for (outer in 0 until outerCount) {
                val rowLayout = LinearLayout(this).apply {
                    orientation = LinearLayout.HORIZONTAL
                    // Height 0 with weight 1 leaves the height to the weight, so the horizontal
                    // layouts share the grid's height equally when the grid stacks them by weight.
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        0,
                        1f,
                    )
                }

                for (inner in 0 until innerCount) {
                    // Inflating against rowLayout without attaching gives the root layout params
                    // built from the XML, whose margins are then copied into width-0, weight-1
                    // params so the slots share the row width equally.
                    val slotBinding = SlotBinding.inflate(inflater, rowLayout, false)
                    val xmlParams = slotBinding.root.layoutParams as ViewGroup.MarginLayoutParams
                    val weightedParams = LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                    weightedParams.setMargins(xmlParams.leftMargin, xmlParams.topMargin,
                        xmlParams.rightMargin, xmlParams.bottomMargin)
                    slotBinding.root.layoutParams = weightedParams
                    slotBinding.root.setOnKeyListener(ClickKeyListener())
                    rowLayout.addView(slotBinding.root)
                    slots.add(slotBinding)
                }
                binding.homeGrid.addView(rowLayout)
            }
            lastGridSize = gridSize

            // Move focus to the first slot once it is laid out.
            slots[0].root.post { slots[0].root.requestFocus() }
        }

        // The last slot is reserved for "all apps".
        val slotItems = (0 until FavoritesStore.slotCount).map { favorites.getSlot(it) }.take(slots.size - 1)
        val listState = viewModel
        val favoriteKeys = slotItems.filterIsInstance<AppFavorite>().map { it.key }
        val version = (application as MotoLauncherApp).changeCount.value
        // A new change count drops the whole cache, so every component is resolved again.
        if (version != listState.version) {
            listState.value = emptyMap()
            listState.version = version
        }
        // Only keys not yet in the cache are resolved, so a rebuild with unchanged favorites and
        // an unchanged count does no lookup.
        val missing = favoriteKeys.filter { !listState.value.containsKey(it) }
        if (missing.isNotEmpty()) {
            // Example: favorites A and B with only A cached give missing [B]; if B does not
            // resolve, the cache gains B mapped to null and its slot shows as empty.
            val loaded = repository.loadActivities(missing)
            // Components that do not resolve are stored as null, so they are not retried until the
            // change count changes.
            listState.value = listState.value + missing.associateWith { loaded[it] }
        }

        val cache = listState.value
        for ((i, slot) in slotItems.withIndex()) {
            when (slot) {
                is AppFavorite -> {
                    val entry = cache[slot.key]
                    if (entry != null) {
                        bindSlot(
                            slots[i],
                            entry.label,
                            appIcon = entry.icon,
                            onClick = { launchApp(entry) },
                            onLongClick = { openAppMenu(entry, i) },
                            focusable = true,
                        )
                    } else {
                        // A favorite whose app did not resolve is shown as an empty slot, so
                        // tapping it picks a new app for that position.
                        showEmptySlot(i)
                    }
                }

                is UrlFavorite -> {
                    bindSlot(
                        slots[i],
                        slot.label,
                        fallbackIcon = R.drawable.ic_link,
                        onClick = { launchUrl(slot) },
                        onLongClick = { openLinkMenu(slot, i) },
                        focusable = true,
                    )
                }

                null -> showEmptySlot(i)
            }
        }

        val allAppsSlot = slots.last()
        // Bound without a long-press action, so bindSlot also clears any long-press listener left
        // from an earlier binding of this view.
        bindSlot(
            allAppsSlot,
            getString(R.string.all_apps),
            fallbackIcon = R.drawable.ic_all_apps,
            onClick = { openAllApps() },
            focusable = true,
        )
    }

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Rebinds a reused slot view completely: label, icon, focusability, click and long click
         * are all overwritten, so nothing from an earlier binding carries over.
         */
        fun bindSlot(
            binding: SlotBinding,
            label: String,
            appIcon: Drawable? = null,
            fallbackIcon: Int = 0,
            onClick: () -> Unit,
            onLongClick: (() -> Unit)? = null,
            focusable: Boolean = false,
        ) = with(binding) {
            this.label.text = label
            // An app icon wins over the fallback resource; with neither, the icon is cleared so a
            // reused view shows no old image.
            when {
                appIcon != null -> icon.setImageDrawable(appIcon)
                fallbackIcon != 0 -> icon.setImageResource(fallbackIcon)
                else -> icon.setImageDrawable(null)
            }
            root.isFocusable = focusable
            root.setOnClickListener { onClick() }
            if (onLongClick != null) {
                root.setOnLongClickListener {
                    onLongClick()
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    true
                }
            } else {
                root.setOnLongClickListener(null)
                // setOnLongClickListener turns long-clickable on even when it is given null, so it
                // is switched off explicitly here.
                root.isLongClickable = false
            }
        }
    }
}
