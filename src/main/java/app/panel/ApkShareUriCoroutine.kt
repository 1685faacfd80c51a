package app.panel

import android.content.Intent
import androidx.core.content.FileProvider
import app.update.InstallRecord
import app.update.UpdateChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/** Fetches the APK for [record] off the main thread and builds the intent that installs it. */
suspend fun UpdateChecker.apkShareUri(record: InstallRecord, onProgress: (Long, Long) -> Unit): Intent {
    // Resolving the file may block, so it runs on the IO dispatcher. The call suspends until the
    // file is ready.
    val cached = withContext(Dispatchers.IO) { downloadApk(record, onProgress) }
    // The authority must match the FileProvider declared for this package, or getUriForFile throws
    // IllegalArgumentException.
    val uri = FileProvider.getUriForFile(holderContext, "${holderContext.packageName}.fileprovider", cached)
    return Intent(Intent.ACTION_VIEW).apply {
        setDataAndType(uri, "application/vnd.android.package-archive")
        // The read grant lets the installer open the content URI. NEW_TASK is needed when starting
        // from a non-activity context.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}

/** Emits [value] mapped through [transform]. */
suspend fun <T, R> FlowCollector<R>.emitMapped(value: T, transform: suspend (T) -> R) {
    emit(transform(value))
}
