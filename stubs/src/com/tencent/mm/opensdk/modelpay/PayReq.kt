// Stand-in for PayReq (WeChat open SDK, com.tencent.mm.opensdk:wechat-sdk-android), which is not served
// here: a request to pay a prepaid order in WeChat.
package com.tencent.mm.opensdk.modelpay

import com.tencent.mm.opensdk.modelbase.BaseReq

class PayReq : BaseReq() {
    var appId: String? = null
    var partnerId: String? = null
    var prepayId: String? = null
    var nonceStr: String? = null
    var timeStamp: String? = null
    var packageValue: String? = null
    var sign: String? = null
    var extData: String? = null
}
