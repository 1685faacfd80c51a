package app.panel

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Runs a block submitted to [viewModel]. An exception becomes UpdateFailed, and the state returns
 * to UpdateIdle when the block ends either way.
 */
class SubmitCoroutine(private val block: suspend () -> Unit, private val viewModel: StatusViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            block()
        } catch (e: CancellationException) {
            // A closed screen cancels the block; that is no failure to report.
            throw e
        } catch (e: Exception) {
            viewModel.events.send(UpdateFailed(e))
        } finally {
            viewModel.state.value = UpdateIdle
        }
    }
}
