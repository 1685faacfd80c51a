package app.mainthread

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

/**
 * Main-thread [Handler] whose messages are asynchronous, obtained through a reflective
 * lookup of `Handler.createAsync`. If the lookup fails, no context is kept.
 */
object AsyncMainHandler {

    /**
     * Any failure in the reflective lookup or call is caught here and leaves the context null
     * instead of failing class initialization.
     */
    private val asyncContext: HandlerDispatcher? =
        runCatching { createAsyncHandler(Looper.getMainLooper()).asCoroutineDispatcher() }.getOrNull()

    @Volatile
    private var choreographer: Choreographer? = null

    fun createAsyncHandler(looper: Looper): Handler {
        // The method is static, so it is invoked with a null receiver. A missing method throws,
        // which the caller catches.
        val createAsync = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
        return createAsync.invoke(null, looper) as Handler
    }
}
