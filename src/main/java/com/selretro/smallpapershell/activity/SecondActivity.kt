/*
 * Opens a camera QR scanner and passes any non-empty decoded text to ReceivingOrdersActivity under
 * the "data" extra. initData builds a CaptureFragment that uses the my_camera layout and attaches
 * analyzeCallback to it. It then places the fragment in fl_my_container, and decode results arrive
 * through that callback. initData also sends a getScanCode request through NewModel, whose
 * callbacks do nothing with the reply.
 */
package com.selretro.smallpapershell.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import com.selretro.smallpapershell.R
import com.selretro.smallpapershell.base.BaseAppActivity
import com.selretro.smallpapershell.bean.BaseResult
import com.selretro.smallpapershell.imp.BaseCallback
import com.selretro.smallpapershell.manager.ActivityStackManager
import com.selretro.smallpapershell.model.NewModel
import com.selretro.smallpapershell.tools.EasyToast
import com.uuzuche.lib_zxing.activity.CaptureFragment
import com.uuzuche.lib_zxing.activity.CodeUtils
import kotlinx.android.synthetic.main.activity_second.*

class SecondActivity : BaseAppActivity() {

    override fun initView() = R.layout.activity_second
    //二维码解析界面
    private var captureFragment: CaptureFragment? = null
    //合作骑手model
    private val mNewModel = NewModel()

    // This is attached to the fragment in initCapture before the fragment is added, which is how
    // scan results reach this activity.
    private var analyzeCallback: CodeUtils.AnalyzeCallback = object : CodeUtils.AnalyzeCallback {
        override fun onAnalyzeSuccess(mBitmap: Bitmap, result: String) {
            // An empty decode result does nothing, so the scanner screen stays open.
            if (!TextUtils.isEmpty(result)) {
                startActivity(
                    Intent(mContext, ReceivingOrdersActivity::class.java).putExtra(
                        "data",
                        result
                    )
                )
                //平滑过渡
                mContext.overridePendingTransition(
                    R.anim.move_right_in_activity,
                    R.anim.move_left_out_activity
                )
                ActivityStackManager.instances.finish()
            }
        }

        override fun onAnalyzeFailed() {
            EasyToast.DEFAULT.show("解析二维码失败")
            // A failed decode shows a toast and closes this activity without opening the next
            // screen.
            ActivityStackManager.instances.finish(this@SecondActivity)
        }
    }


    override fun initStatusBar() {
        //全屏
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        //点击事件
        ivReturn.setOnClickListener {
            //关闭
            ActivityStackManager.instances.finish(this@SecondActivity)
        }
    }

    override fun initData() {
        initCapture()
        //获取扫码结果
        getScanCode("100")
    }

    /**
     * 设置并初始化二维码扫描的界面
     */
    private fun initCapture() {
        captureFragment = CaptureFragment()
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera)
        captureFragment?.setAnalyzeCallback(analyzeCallback)
        //替换使用
        try {
            // commitAllowingStateLoss lets the replace go through even after state has been saved.
            // Any exception is only logged, which leaves the container without a scanner.
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fl_my_container,
                    captureFragment!!
                )
                .commitAllowingStateLoss()
        } catch (e: Exception) {
            Log.e("扫码错误", e.toString())
        }
    }

    /**
     * 获取扫码结果
     */
    fun getScanCode(id: String) {
        mNewModel.getScanCode(id, object : BaseCallback<BaseResult> {
            override fun onSuccess(result: BaseResult) {

            }

            override fun onError(message: String) {

            }

        })
    }
}
