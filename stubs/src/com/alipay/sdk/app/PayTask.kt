// Stand-in for PayTask (Alipay SDK, com.alipay.sdk:alipaysdk-android), which is not served here. There is
// no Alipay to pay in, so payV2 answers as Alipay does when the user backs out: unpaid, status 6001.
package com.alipay.sdk.app

import android.app.Activity

class PayTask(private val activity: Activity) {

    companion object {
        /** Status the next payV2 answers with; only tests set this. */
        @Volatile
        var nextResultStatus = "6001"
    }

    /**
     * Pays the signed order [orderInfo]; blocks, so it is called off the main thread. Answers with
     * resultStatus, memo and result, as Alipay does; an empty order is an order error (4000).
     */
    fun payV2(orderInfo: String?, isShowPayLoading: Boolean): Map<String, String> {
        val status = if (orderInfo.isNullOrEmpty()) "4000" else nextResultStatus
        return mapOf(
            "resultStatus" to status,
            "memo" to memoOf(status),
            "result" to ""
        )
    }

    private fun memoOf(status: String): String = when (status) {
        "9000" -> "支付成功"
        "8000" -> "正在处理中"
        "4000" -> "订单支付失败"
        "5000" -> "重复请求"
        "6001" -> "用户取消"
        "6002" -> "网络连接出错"
        else -> "支付结果未知"
    }
}
