/*
 * Turns a request failure into a user-facing Chinese message. Checks run in order: a timeout or
 * connect failure gives the same network message, and Fault and HttpException map 404, 500 and 501
 * to fixed texts. An unknown host and a JSON parse failure each get their own text, and any other
 * throwable falls back to its own message. Null input, or a case with no matching text, returns an
 * empty string.
 */
package com.selretro.smallpapershell.client

import com.google.gson.JsonParseException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

class ClientErrorEncode {
    fun errorEncode(throwable: Throwable?): String {
        var errorMsg = ""
        if (throwable != null) {
            if (throwable is SocketTimeoutException) {
                errorMsg = "网络中断，请检查您的网络状态"
            } else if (throwable is ConnectException) {//连接失败
                errorMsg = "网络中断，请检查您的网络状态"
            } else if (throwable is Fault) {  //自定义错误码
                // A Fault with any other code uses its message, so Fault(403, "busy") yields
                // "busy".
                if (throwable.errorCode == 404) {
                    errorMsg = "无效链接 404"
                } else if (throwable.errorCode == 500) {
                    errorMsg = "服务异常 500"
                } else if (throwable.errorCode == 501) {
                    errorMsg = "服务异常 501"
                } else {
                    if (throwable.message != null) {
                        errorMsg = throwable.message!!
                    }
                }
            } else if (throwable is UnknownHostException) {
                errorMsg = "请检查您的网络状态"
            } else if (throwable is JsonParseException) {
                errorMsg = "数据解析失败"
            } else if (throwable is HttpException) {
                if (throwable.code() == 404) {
                    errorMsg = "无效链接 404"
                } else if (throwable.code() == 500) {
                    errorMsg = "服务异常 500"
                } else if (throwable.code() == 501) {
                    errorMsg = "服务异常 501"
                }
            } else {
                if (throwable.message != null) {
                    errorMsg = throwable.message!!
                }
            }
        }
        return errorMsg
    }

    companion object {
        /**
         * Created on first access, under a lock.
         */
        val instance: ClientErrorEncode by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ClientErrorEncode() }
    }
}
