// Stand-in for XGPushManager (Tencent push SDK, com.tencent.xinge:xinge), which is not served here:
// registering succeeds with this install's device token, reported on the main looper like the SDK does.
package com.tencent.android.tpush

import android.content.Context
import android.os.Handler
import android.os.Looper

object XGPushManager {

    @JvmStatic
    fun registerPush(context: Context, callback: XGIOperateCallback) {
        val token = XGPushConfig.getToken(context)
        Handler(Looper.getMainLooper()).post { callback.onSuccess(token, 0) }
    }
}
