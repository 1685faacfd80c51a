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
import app.launcher.TileSize
import app.util.readComponentUser
import com.google.android.material.datepicker.d_2
import de.calvador.motolauncher.R
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import l0.a2_2
import l0.b2
import l0.c2_2
import java.io.IOException
import java.nio.ByteOrder
import java.nio.MappedByteBuffer

abstract class ViewDragCallback {
    abstract fun findEdgeChild(edge: Int): View?

    abstract fun tryCaptureView(child: View, pointerId: Int): Boolean

    abstract fun clampViewPositionHorizontal(child: View, left: Int): Int

    open fun getViewVerticalDragRange(): Int = 0

    open fun onViewCaptured(capturedChild: View, activePointerId: Int) {}

    abstract fun onViewFling(totalValue: l2.z_2, finalValue: Float)

    abstract fun clampViewPositionVertical(child: View, top: Int): Int

    open fun getOrderedChildIndex(child: View): Int = 0

    abstract fun canScrollEdge(): Boolean

    abstract fun getViewHorizontalDragRange(child: l2.z_2): Float

    abstract fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float)

    abstract fun onViewPositionChanged(changedView: View, left: Int, top: Int)

    abstract fun onDragStateChanged(state: Int)

    abstract fun onFailure(error: Throwable)

    abstract fun onLoaded(result: d1.d_2)

    companion object {
        @JvmStatic
        fun CoroutineContext.mergeContext(context: CoroutineContext): CoroutineContext {
            // An empty context returns the receiver unchanged and skips the fold.
            return if (context == EmptyCoroutineContext) this else context.fold<Any?>(this, r3.r_2(7)) as CoroutineContext
        }

        @JvmStatic
        fun parseMetadata(buffer: MappedByteBuffer): v0.b_2 {
            // Works on a duplicate, so the caller's buffer keeps its position.
            val byteBuffer = buffer.duplicate()
            byteBuffer.order(ByteOrder.BIG_ENDIAN)
            // Skips the 4-byte version, then reads the table count as unsigned.
            byteBuffer.position(byteBuffer.position() + 4)
            val count = byteBuffer.short.toInt() and 0xFFFF
            // More than 100 tables counts as unreadable rather than being scanned.
            if (count > 100) throw IOException("Cannot read metadata.")
            byteBuffer.position(byteBuffer.position() + 6)
            var type = -1L
            var i = 0
            while (i < count) {
                // Each 16-byte record holds tag, checksum, offset and length; only the tag and
                // offset are kept.
                val may = byteBuffer.int
                byteBuffer.position(byteBuffer.position() + 4)
                // Masking keeps large offsets positive: a raw -1 becomes 4294967295.
                val offset = byteBuffer.int.toLong() and 0xFFFFFFFFL
                byteBuffer.position(byteBuffer.position() + 4)
                // 'meta' table
                if (1835365473 == may) { type = offset; break }
                i++
            }
            if (type == -1L) throw IOException("Cannot read metadata.")
            byteBuffer.position(byteBuffer.position() + (type - byteBuffer.position()).toInt())
            // Skips three 32-bit header fields before the data-map count.
            byteBuffer.position(byteBuffer.position() + 12)
            val count2 = byteBuffer.int.toLong() and 0xFFFFFFFFL
            var idx = 0
            while (idx < count2) {
                val may2 = byteBuffer.int
                val offset2 = byteBuffer.int.toLong() and 0xFFFFFFFFL
                byteBuffer.int
                when (may2) {
                    // 'Emji' / 'emji' entries
                    1164798569, 1701669481 -> {
                        // Data-map offsets are relative to the meta table start.
                        byteBuffer.position((offset2 + type).toInt())
                        val reader = v0.b_2()
                        // The map payload is little-endian, unlike the big-endian directory.
                        byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
                        // u is the position plus the int stored there; v is u minus the int stored
                        // at u.
                        val delta = byteBuffer.getInt(byteBuffer.position())
                        val u = byteBuffer.position() + delta
                        reader.j = byteBuffer
                        reader.g = u
                        val v = u - byteBuffer.getInt(u)
                        reader.h = v
                        reader.i = byteBuffer.getShort(v).toInt()
                        return reader
                    }
                    else -> idx++
                }
            }
            // Reached when no emoji map exists, including a zero map count.
            throw IOException("Cannot read metadata.")
        }

        // Runs the block in the caller's frame and completes the coroutine with its result
        @JvmStatic
        fun runCoroutineUnconfined(host: w3.q_2, resultCont: w3.q_2, block: (w3.q_2, w3.q_2) -> Any?): Any? {
            val sentinel = r3.y_2.e
            val result: Any? = try {
                block(resultCont, host)
            } catch (e: r3.e0_2) {
                // Its cause is offered to host, retried while S answers r3.y_2.f, then rethrown.
                val cause = e.g
                val failure = r3.q_2(cause, false)
                while (true) {
                    val state = host.S(r3.c1_2.g.get(host), failure)
                    if (state !== r3.y_2.d && state !== sentinel) {
                        if (state === r3.y_2.f) continue
                        host.r(state)
                    }
                    throw cause
                }
            } catch (e: Throwable) {
                // Any other throwable becomes an r3.q_2 value and goes through J like a normal
                // result.
                r3.q_2(e, false)
            }
            var out: Any? = COROUTINE_SUSPENDED
            if (result !== out) {
                val state = host.J(result)
                // The sentinel also yields COROUTINE_SUSPENDED; an r3.q_2 state is rethrown.
                if (state !== sentinel) {
                    host.X()
                    if (state is r3.q_2) throw state.a
                    out = r3.y_2.r(state)
                }
            }
            return out
        }

        @JvmStatic
        fun TileSize.tileSizeLabel(): Int = when (this.ordinal) {
            0 -> R.string.tile_size_large
            1 -> R.string.tile_size_medium
            2 -> R.string.tile_size_small
            else -> throw NoWhenBranchMatchedException()
        }

        @JvmStatic
        fun Throwable.addSuppressedCompat(exception: Throwable) {
            // Self-suppression is skipped, because addSuppressed rejects it.
            if (this !== exception) {
                val api = e3.a_2.a
                // Below API 19 addSuppressed is missing, so the stored fallback is used; if it is
                // unset, nothing is recorded.
                if (api != null && api < 19) {
                    d3.a_2.a?.invoke(this, exception)
                } else {
                    this.addSuppressed(exception)
                }
            }
        }

        @JvmStatic
        fun y2.c_2.markEndOfInput(): y2.c_2 {
            this.f()
            this.i = true
            return if (h > 0) this else y2.c_2.j
        }

        @JvmStatic
        fun checkRangeIndexes(fromIndex: Int, toIndex: Int, size: Int) {
            // Bounds are checked first: (-1, -2, 5) reports out of bounds rather than bad order.
            // (5, 5, 5) is a valid empty range.
            if (fromIndex < 0 || toIndex > size) {
                throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
            }
            if (fromIndex > toIndex) {
                throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
            }
        }

        @JvmStatic
        fun Window.applyNavBarVisibility(show: Boolean) {
            val d = decorView
            val v = d_2(d)
            // Window.insetsController exists only from API 30 on.
            val ctrl: u2.x_2 = if (Build.VERSION.SDK_INT >= 35) {
                c2_2(insetsController, v).also { it.j = this }
            } else if (Build.VERSION.SDK_INT >= 30) {
                b2(insetsController, v).also { it.j = this }
            } else {
                a2_2(this, v)
            }
            de.calvador.motolauncher.R()
            ctrl.B(1)
            if (show) ctrl.U(2) else ctrl.B(2)
        }

        @JvmStatic
        fun Window.enableEdgeToEdge() {
            u2.x_2.P(this, false)
            val content = decorView.findViewById<View>(android.R.id.content)
            l0.h0_2.c(content, l0.g_2(9))
        }

        @JvmStatic
        fun Dialog.applyDialogNavBar() {
            val w = window ?: return
            val ctx = context
            // The bar stays hidden unless the setting was turned on.
            val show = ctx.getSharedPreferences("settings", 0).getBoolean("show_nav_bar", false)
            w.applyNavBarVisibility(show)
        }

        @JvmStatic
        fun Context.launchNavApp() {
            val prefs = getSharedPreferences("settings", 0)
            val um = getSystemService("user") as UserManager
            // Nothing happens if no nav app is stored or its activity is disabled.
            val uc = prefs.readComponentUser("nav_app", um) ?: return
            val apps = getSystemService("launcherapps") as LauncherApps
            val um2 = getSystemService("user") as UserManager
            if (apps.isActivityEnabled(uc.component, uc.user)) {
                apps.startMainActivity(uc.component, uc.user, null, null)
            }
        }

        @JvmStatic
        fun <T> singletonList(element: T): List<T> = java.util.Collections.singletonList(element)

        @JvmStatic
        fun Activity.disableActivityAnimation() {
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
