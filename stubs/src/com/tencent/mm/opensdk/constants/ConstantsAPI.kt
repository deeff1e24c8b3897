// Stand-in for ConstantsAPI (WeChat open SDK, com.tencent.mm.opensdk:wechat-sdk-android), which is not
// served here: the command type numbers of requests and answers.
package com.tencent.mm.opensdk.constants

object ConstantsAPI {
    const val COMMAND_PAY_BY_WX = 5
}
