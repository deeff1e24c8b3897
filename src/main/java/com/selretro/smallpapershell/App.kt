/*
 * Creates the app-wide services once, when the process starts: EasyCore gets this application,
 * then wxApi gets the WeChat API handle.
 */
package com.selretro.smallpapershell

import android.app.Application
import com.selretro.smallpapershell.safe.EasyCore
import com.selretro.smallpapershell.wxapi.PayConfig
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        EasyCore.init(this)
        // wxApi is lateinit, so reading it before this assignment runs throws.
        wxApi = WXAPIFactory.createWXAPI(this, PayConfig.wxAppId)
    }

    companion object {
        //微信支付接口
        lateinit var wxApi: IWXAPI
    }
}
