// The coroutine and map-builder helpers below work on kotlinx.coroutines' and the Kotlin
// library's own internals, which have no public form.
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_RECEIVER_TYPE")

package app.home

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.LauncherApps
import android.net.Uri
import android.os.Build
import android.os.UserManager
import android.view.View
import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.compat.AtomicSupport
import app.launcher.GridSize
import de.calvador.motolauncher.R
import kotlin.collections.builders.MapBuilder
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.DispatchException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.unboxState
import java.io.IOException
import java.nio.ByteOrder
import java.nio.MappedByteBuffer

/**
 * Subclasses must implement the abstract drag, fling, clamp, edge and result hooks;
 * getViewVerticalDragRange and getOrderedChildIndex default to 0, and onViewCaptured does nothing.
 * The companion holds static helpers that use no instance.
 */
abstract class ViewDragCallback {
    abstract fun findEdgeChild(edge: Int): View?

    abstract fun tryCaptureView(child: View, pointerId: Int): Boolean

    abstract fun clampViewPositionHorizontal(child: View, left: Int): Int

    open fun getViewVerticalDragRange(): Int = 0

    open fun onViewCaptured(capturedChild: View, activePointerId: Int) {}

    abstract fun onViewFling(totalValue: Any, finalValue: Float)

    abstract fun clampViewPositionVertical(child: View, top: Int): Int

    open fun getOrderedChildIndex(child: View): Int = 0

    abstract fun canScrollEdge(): Boolean

    abstract fun getViewHorizontalDragRange(child: Any): Float

    abstract fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float)

    abstract fun onViewPositionChanged(changedView: View, left: Int, top: Int)

    abstract fun onDragStateChanged(state: Int)

    abstract fun onFailure(error: Throwable)

    abstract fun onLoaded(result: MetadataList)

    companion object {
        @JvmStatic
        fun CoroutineContext.mergeContext(context: CoroutineContext): CoroutineContext {
            // An empty argument returns the receiver itself; otherwise each element of context is
            // added onto the receiver in turn, so an element with the same key as one in the
            // receiver replaces it.
            return if (context == EmptyCoroutineContext) this else context.fold(this) { acc, element -> acc + element }
        }

        @JvmStatic
        fun parseMetadata(buffer: MappedByteBuffer): MetadataList {
            // The duplicate shares the bytes but has its own position and byte order, so the
            // caller's buffer is left where it was.
            val byteBuffer = buffer.duplicate()
            byteBuffer.order(ByteOrder.BIG_ENDIAN)
            // Reads a big-endian header: 4 bytes are skipped, then an unsigned 16-bit table count
            // is read, then 6 more bytes are skipped before the 16-byte table records.
            byteBuffer.position(byteBuffer.position() + 4)
            val tableCount = byteBuffer.short.toInt() and 0xFFFF
            // More than 100 tables is rejected, which also bounds the record scan below.
            if (tableCount > 100) throw IOException("Cannot read metadata.")
            byteBuffer.position(byteBuffer.position() + 6)
            var metaOffset = -1L
            var i = 0
            while (i < tableCount) {
                val tag = byteBuffer.int
                byteBuffer.position(byteBuffer.position() + 4)
                // Each record is a tag, 4 skipped bytes, an offset and 4 more skipped bytes; the
                // offset is widened to an unsigned 32-bit value.
                val offset = byteBuffer.int.toLong() and 0xFFFFFFFFL
                byteBuffer.position(byteBuffer.position() + 4)
                // 'meta' table
                if (1835365473 == tag) { metaOffset = offset; break }
                i++
            }
            if (metaOffset == -1L) throw IOException("Cannot read metadata.")
            // Position plus (metaOffset minus position) is an absolute seek to metaOffset.
            byteBuffer.position(byteBuffer.position() + (metaOffset - byteBuffer.position()).toInt())
            // The first 12 bytes of the meta table are skipped to reach its map count.
            byteBuffer.position(byteBuffer.position() + 12)
            val mapCount = byteBuffer.int.toLong() and 0xFFFFFFFFL
            var mapIndex = 0
            while (mapIndex < mapCount) {
                val mapTag = byteBuffer.int
                val mapOffset = byteBuffer.int.toLong() and 0xFFFFFFFFL
                // The third int of each 12-byte map entry is read only to move past it.
                byteBuffer.int
                when (mapTag) {
                    // 'Emji' / 'emji' entries
                    1164798569, 1701669481 -> {
                        // Map offsets count from the start of the meta table: metaOffset 1000 and
                        // mapOffset 40 put the reader at byte 1040.
                        byteBuffer.position((mapOffset + metaOffset).toInt())
                        val reader = MetadataList()
                        // Byte order switches to little-endian only for the matched entry's data,
                        // since every header field has been read by then.
                        byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
                        // tablePosition is the position plus the int stored there; vtableStart is
                        // tablePosition minus the int stored at tablePosition.
                        val delta = byteBuffer.getInt(byteBuffer.position())
                        val tablePosition = byteBuffer.position() + delta
                        reader.buffer = byteBuffer
                        reader.position = tablePosition
                        val vtableStart = tablePosition - byteBuffer.getInt(tablePosition)
                        reader.vtableStart = vtableStart
                        reader.vtableSize = byteBuffer.getShort(vtableStart).toInt()
                        return reader
                    }
                    else -> mapIndex++
                }
            }
            // Reached when none of the mapCount entries carries either tag, including when the
            // count is 0.
            throw IOException("Cannot read metadata.")
        }

        // Runs the block in the caller's frame and completes the coroutine with its result
        @JvmStatic
        fun runCoroutineUnconfined(host: ScopeCoroutine<Any?>, resultCont: ScopeCoroutine<Any?>, block: (ScopeCoroutine<Any?>, ScopeCoroutine<Any?>) -> Any?): Any? {
            val sentinel = COMPLETING_WAITING_CHILDREN
            val result: Any? = try {
                // block receives resultCont first and host second, the reverse of this method's
                // parameter order.
                block(resultCont, host)
            } catch (e: DispatchException) {
                // Its cause is offered to host (makeCompleting retries while the state moves on),
                // then rethrown.
                val cause = e.cause
                val failure = CompletedExceptionally(cause, false)
                host.makeCompleting(failure)
                throw cause
            } catch (e: Throwable) {
                // Any other throwable becomes a CompletedExceptionally value and goes through
                // makeCompletingOnce like a normal result.
                CompletedExceptionally(e, false)
            }
            // A block that returns COROUTINE_SUSPENDED leaves completion to a later resume, and
            // COROUTINE_SUSPENDED is passed back unchanged.
            var out: Any? = COROUTINE_SUSPENDED
            if (result !== out) {
                // makeCompletingOnce returns the sentinel while host is still waiting on its
                // children.
                val state = host.makeCompletingOnce(result)
                // The sentinel also yields COROUTINE_SUSPENDED; a CompletedExceptionally state is
                // rethrown.
                if (state !== sentinel) {
                    host.afterCompletionUndispatched()
                    if (state is CompletedExceptionally) throw state.cause
                    // Otherwise the final state is unwrapped and returned directly to the caller.
                    out = state.unboxState()
                }
            }
            return out
        }

        // Maps GridSize by ordinal, not by name: ordinal 0 gives the large label, 1 medium and 2
        // small, and any further constant throws NoWhenBranchMatchedException, so reordering or
        // adding constants changes or breaks the labels.
        @JvmStatic
        fun GridSize.tileSizeLabel(): Int = when (this.ordinal) {
            0 -> R.string.tile_size_large
            1 -> R.string.tile_size_medium
            2 -> R.string.tile_size_small
            else -> throw NoWhenBranchMatchedException()
        }

        @JvmStatic
        fun Throwable.addSuppressedCompat(exception: Throwable) {
            // Throwable.addSuppressed throws IllegalArgumentException when given the throwable
            // itself, so self-suppression is skipped on both paths.
            if (this !== exception) {
                val api: Int? = Build.VERSION.SDK_INT
                // Below API 19 addSuppressed is missing, so the reflective fallback is used; if it
                // is not found, nothing is recorded.
                if (api != null && api < 19) {
                    Throwable::class.java.methods.firstOrNull { it.name == "addSuppressed" }?.invoke(this, exception)
                } else {
                    this.addSuppressed(exception)
                }
            }
        }

        @JvmStatic
        fun <K, V> MapBuilder<K, V>.markEndOfInput(): Map<K, V> {
            // build() checks the builder is still writable, marks it read-only and returns it, or
            // the shared empty map when nothing was put.
            return build()
        }

        // Bounds are checked before order: fromIndex 2, toIndex 5, size 4 throws
        // IndexOutOfBoundsException; fromIndex 3, toIndex 1, size 4 throws
        // IllegalArgumentException; equal indexes form an empty range and pass.
        @JvmStatic
        fun checkRangeIndexes(fromIndex: Int, toIndex: Int, size: Int) {
            if (fromIndex < 0 || toIndex > size) {
                throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
            }
            if (fromIndex > toIndex) {
                throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
            }
        }

        @JvmStatic
        fun Window.applyNavBarVisibility(show: Boolean) {
            val decor = decorView
            // The compat controller picks the platform one by API level (Window.insetsController
            // exists only from API 30 on).
            val controller = WindowInsetsControllerCompat(this, decor)
            // The status bar is hidden on every call; only the navigation bars follow show.
            controller.hide(WindowInsetsCompat.Type.statusBars())
            if (show) controller.show(WindowInsetsCompat.Type.navigationBars()) else controller.hide(WindowInsetsCompat.Type.navigationBars())
        }

        @JvmStatic
        fun Window.enableEdgeToEdge() {
            // Lets the window draw under the system bars, so the listener below has to supply the
            // spacing.
            WindowCompat.setDecorFitsSystemWindows(this, false)
            val content = decorView.findViewById<View>(android.R.id.content)
            // The content keeps clear of the bars that are shown by padding itself with their
            // insets.
            ViewCompat.setOnApplyWindowInsetsListener(content) { view, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
                // Returning CONSUMED stops these insets from being dispatched on to the content's
                // children.
                WindowInsetsCompat.CONSUMED
            }
        }

        @JvmStatic
        fun Dialog.applyDialogNavBar() {
            // A dialog that has no window yet is left unchanged.
            val dialogWindow = window ?: return
            val dialogContext = context
            // With no stored show_nav_bar value, the navigation bar is hidden.
            val show = dialogContext.getSharedPreferences("settings", 0).getBoolean("show_nav_bar", false)
            dialogWindow.applyNavBarVisibility(show)
        }

        @JvmStatic
        fun Context.launchNavApp() {
            val prefs = getSharedPreferences("settings", 0)
            val userManager = getSystemService("user") as UserManager
            // Nothing happens when no nav_app entry can be read.
            val navApp = AtomicSupport.readComponentUser(prefs, "nav_app", userManager) ?: return
            val apps = getSystemService("launcherapps") as LauncherApps
            // A disabled target activity is skipped without any message.
            if (apps.isActivityEnabled(navApp.component, navApp.user)) {
                apps.startMainActivity(navApp.component, navApp.user, null, null)
            }
        }

        // Returns a fixed-size, immutable list of exactly one element; set, add and remove throw
        // UnsupportedOperationException.
        @JvmStatic
        fun <T> singletonList(element: T): List<T> = java.util.Collections.singletonList(element)

        @JvmStatic
        fun Activity.disableActivityAnimation() {
            // Zero for both animation resources turns off the pending transition; it applies only
            // to the startActivity or finish call just made.
            overridePendingTransition(0, 0)
        }

        @JvmStatic
        fun String.normalizeUrl(): String? {
            var trimmed = this.trim()
            if (trimmed.isEmpty()) return null
            if (Uri.parse(trimmed).scheme == null) {
                trimmed = "https://$trimmed"
            }
            val parsed = Uri.parse(trimmed)
            val scheme = parsed.scheme
            val schemeOk = scheme != null && (scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true))
            // Only http(s) addresses need a host; other schemes pass through
            return if (!schemeOk || !parsed.host.isNullOrEmpty()) trimmed else null
        }
    }
}
