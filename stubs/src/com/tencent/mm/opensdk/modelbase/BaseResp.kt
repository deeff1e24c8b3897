// Stand-in for BaseResp (WeChat open SDK, com.tencent.mm.opensdk:wechat-sdk-android), which is not served
// here: WeChat's answer to a request.
package com.tencent.mm.opensdk.modelbase

abstract class BaseResp {

    object ErrCode {
        const val ERR_OK = 0
        const val ERR_COMM = -1
        const val ERR_USER_CANCEL = -2
    }

    var errCode: Int = 0
    var errStr: String? = null

    /** Which kind of request this answers (a ConstantsAPI.COMMAND_* number). */
    open fun getType(): Int = 0
}
