/*
 * Runs an Alipay order and turns the result status into exactly one call on PayListener. The call
 * to Alipay runs on a pooled thread, and the result comes back on the main thread.
 */
package com.selretro.smallpapershell.alipay

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.alipay.sdk.app.PayTask
import com.selretro.smallpapershell.manager.AppManager

/**
 * 支付宝支付：9000 成功，6001 用户取消，其余失败
 */
class AliPayHelper {

    fun aliPay(orderInfo: String, activity: Activity, listener: PayListener) {
        // payV2 blocks until Alipay answers, so it is kept off the main thread.
        AppManager.instances.applyCachedThreadPool(Runnable {
            val result = PayTask(activity).payV2(orderInfo, true)
            // Posted to the main looper so listeners can update views directly.
            Handler(Looper.getMainLooper()).post {
                // A missing resultStatus, like any code other than 9000 or 6001, goes to onError.
                when (result["resultStatus"]) {
                    "9000" -> listener.onSuccess()
                    "6001" -> listener.onCancel()
                    else -> listener.onError()
                }
            }
        })
    }

    interface PayListener {
        fun onError()
        fun onSuccess()
        fun onCancel()
    }
}
