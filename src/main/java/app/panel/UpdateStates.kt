package app.panel

/** What the update row shows: UpdateIdle, UpdateOperation.CHECK or DownloadProgress. */
interface PanelState

/** Nothing runs; StatusViewModel.submit starts a block only in this state. */
object UpdateIdle : PanelState

/** The feed is being fetched. */
enum class UpdateOperation : PanelState { CHECK }

/** One-off results of a check or a download: NoResult, UpdateAvailable, UpdateFailed, InstallRequest. */
interface UpdateResult

/** The feed names an empty version, this build's own, or no usable APK. */
object NoResult : UpdateResult
