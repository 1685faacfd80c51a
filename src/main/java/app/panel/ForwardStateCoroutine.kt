package app.panel

import app.update.InstallRecord

/** Runs the update check and publishes its result. */
suspend fun StatusViewModel.forwardState() {
    val release = updateChecker.fetchUpdate()
    // A null fetch becomes NoResult, so receivers always get a state.
    val result = if (release == null) NoResult else UpdateAvailable(release)
    events.send(result)
}

/** The block StatusViewModel.submit runs: without a release the check, with one its download and install. */
class CheckUpdateTask(private val viewModel: StatusViewModel, private val release: InstallRecord?) : suspend () -> Unit {

    override suspend fun invoke() {
        if (release == null) viewModel.forwardState() else viewModel.launchInstall(release)
    }
}
