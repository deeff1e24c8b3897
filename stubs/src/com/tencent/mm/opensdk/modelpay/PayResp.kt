// Stand-in for PayResp (WeChat open SDK, com.tencent.mm.opensdk:wechat-sdk-android), which is not served
// here: WeChat's answer to a PayReq.
package com.tencent.mm.opensdk.modelpay

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp

class PayResp : BaseResp() {
    var prePayId: String? = null
    var extData: String? = null

    override fun getType(): Int = ConstantsAPI.COMMAND_PAY_BY_WX
}
