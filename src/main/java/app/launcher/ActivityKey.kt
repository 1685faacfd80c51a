package app.launcher

import android.content.ComponentName
import android.os.UserHandle

/**
 * One launcher activity of one user profile. A value type: it is used as a map key.
 */
data class ActivityKey(
    @JvmField val component: ComponentName,
    @JvmField val user: UserHandle
)
