// Stand-in for BaseReq (WeChat open SDK, com.tencent.mm.opensdk:wechat-sdk-android), which is not served
// here: a request sent to WeChat.
package com.tencent.mm.opensdk.modelbase

abstract class BaseReq {
    open var transaction: String? = null
}
