package app.home

/**
 * What the app list is opened for, read once from its intent (AppListFactory kind 0). PickSlot
 * carries the favorite slot to fill.
 */
interface PickMode

/** Browse every app: a tap launches it, a long press opens the app menu. */
object BrowseMode : PickMode

/** Pick the navigation app ("pick_nav_app"): a tap stores it and closes the list. */
object PickNavApp : PickMode
