package app.limits

/** A count limit; LauncherAppsHelper keeps its default of 21. */
class Limit(val count: Int)
