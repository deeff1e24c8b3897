/*
 * Receives the payment response that the WeChat SDK delivers through App.wxApi and passes it on as
 * an event. The activity has no UI of its own: it finishes after every response.
 */
package com.selretro.smallpapershell.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.selretro.smallpapershell.App
import com.selretro.smallpapershell.bean.EventBean
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import org.greenrobot.eventbus.EventBus

/**
 * 微信支付结果回调页：把 errCode 通过 EventBean(90005) 交给充值页
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.wxApi.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that getIntent matches the one just handled.
        setIntent(intent)
        App.wxApi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {}

    override fun onResp(resp: BaseResp?) {
        // A null response or any other command type is ignored. A pay result is posted with its
        // errCode as a string.
        if (resp?.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(EventBean(90005, resp.errCode.toString()))
        }
        // Finishes for every response, pay or not, so this page never stays on screen.
        finish()
    }
}
