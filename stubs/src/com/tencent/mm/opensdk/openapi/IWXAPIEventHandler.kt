// Stand-in for IWXAPIEventHandler (WeChat open SDK, com.tencent.mm.opensdk:wechat-sdk-android), which is
// not served here: told the requests and answers WeChat hands back to the app.
package com.tencent.mm.opensdk.openapi

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp

interface IWXAPIEventHandler {
    fun onReq(req: BaseReq?)
    fun onResp(resp: BaseResp?)
}
