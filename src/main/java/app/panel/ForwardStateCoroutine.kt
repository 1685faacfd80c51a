package app.panel

/** Runs the update check and publishes its result. */
suspend fun StatusViewModel.forwardState() {
    val r = updateChecker.fetchUpdate()
    // A null fetch becomes NoResult, so receivers always get a state.
    val v = if (r == null) NoResult else UpdateAvailable(r)
    updates.send(v)
}
