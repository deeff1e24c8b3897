/*
 * Builds a WeChat Open SDK PayReq from the server-supplied order fields in ALiWxPayBean. It
 * registers the constructor's app id and sends the request through the shared App.wxApi.
 * judgeCanGo reports whether WeChat is installed and shows a toast when it isn't.
 */
package com.selretro.smallpapershell.wxapi

import com.selretro.smallpapershell.App
import com.selretro.smallpapershell.bean.ALiWxPayBean
import com.selretro.smallpapershell.tools.EasyToast
import com.tencent.mm.opensdk.modelpay.PayReq
import java.util.Date

class WxPayHelper constructor(private var appId: String) {

    fun wxPay(
        params: ALiWxPayBean
    ) {
        val request = PayReq()

        // When data is null, every order field becomes null.
        request.appId = params.data?.appid
        request.partnerId = params.data?.partnerid
        request.prepayId = params.data?.prepayid
        request.nonceStr = params.data?.noncestr
        request.timeStamp = params.data?.timestamp
        // This value is fixed in code rather than taken from the bean.
        request.packageValue = "Sign=WXPay"
        request.sign = params.data?.sign
        request.extData = "app data"

        // The app id is registered again before every send, ahead of sendReq.
        App.wxApi.registerApp(appId)
        App.wxApi.sendReq(request)
    }

    /**
    * 获取时间戳
    */
    private fun getTimeStamp(): String = (Date().time / 1000).toString()

    fun judgeCanGo(): Boolean {
        if (!App.wxApi.isWXAppInstalled) {
            EasyToast.DEFAULT.show("请先安装微信应用")
            return false
        } else {
            return true
        }
    }
}
