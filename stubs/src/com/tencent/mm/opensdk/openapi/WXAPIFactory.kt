// Stand-in for WXAPIFactory (WeChat open SDK, com.tencent.mm.opensdk:wechat-sdk-android), which is not
// served here. There is no WeChat app to pay in, so the IWXAPI made here plays its part: a PayReq is
// answered the way WeChat answers, by starting the app's <package>.wxapi.WXPayEntryActivity with the
// answer, which handleIntent turns back into a PayResp. The answer is "user cancelled" (unpaid).
package com.tencent.mm.opensdk.openapi

import android.content.Context
import android.content.Intent
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp

object WXAPIFactory {

    /** Error code the next pay answers carry; only tests set this. */
    @Volatile
    var nextPayErrCode: Int = BaseResp.ErrCode.ERR_USER_CANCEL

    @JvmStatic
    fun createWXAPI(context: Context, appId: String?): IWXAPI =
        WXApi(context.applicationContext ?: context, appId)

    @JvmStatic
    fun createWXAPI(context: Context, appId: String?, checkSignature: Boolean): IWXAPI =
        createWXAPI(context, appId)

    // Extras of the answer intent.
    private const val EXTRA_TYPE = "wx_answer_type"
    private const val EXTRA_ERR_CODE = "wx_answer_err_code"
    private const val EXTRA_PREPAY_ID = "wx_answer_prepay_id"
    private const val EXTRA_EXT_DATA = "wx_answer_ext_data"

    private class WXApi(private val context: Context, private var appId: String?) : IWXAPI {

        override val isWXAppInstalled: Boolean
            get() = true

        override fun registerApp(appId: String?): Boolean {
            this.appId = appId
            return true
        }

        override fun sendReq(req: BaseReq?): Boolean {
            if (req !is PayReq) return false
            val errCode = if (req.prepayId.isNullOrEmpty()) BaseResp.ErrCode.ERR_COMM else nextPayErrCode
            val packageName = context.packageName
            val answer = Intent()
                .setClassName(packageName, "$packageName.wxapi.WXPayEntryActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(EXTRA_TYPE, PayResp().getType())
                .putExtra(EXTRA_ERR_CODE, errCode)
                .putExtra(EXTRA_PREPAY_ID, req.prepayId)
                .putExtra(EXTRA_EXT_DATA, req.extData)
            context.startActivity(answer)
            return true
        }

        override fun handleIntent(intent: Intent?, handler: IWXAPIEventHandler?): Boolean {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_TYPE)) return false
            if (intent.getIntExtra(EXTRA_TYPE, 0) != PayResp().getType()) return false
            val resp = PayResp()
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM)
            resp.prePayId = intent.getStringExtra(EXTRA_PREPAY_ID)
            resp.extData = intent.getStringExtra(EXTRA_EXT_DATA)
            handler.onResp(resp)
            return true
        }
    }
}
