/*
 * Collects a user name and password, checks them on the device, then sends them through
 * LoginModel; on success it stores the returned ids in SharedPreferencesManager and opens
 * MainActivity. bindEvent closes any LogoActivity left on the ActivityStackManager stack and wires
 * the login button and the two agreement links, while initData wires the password visibility
 * toggle. The loading progress shown before a request is cancelled in both the success and the
 * error callback. Back presses go through DoubleExitUtil, so a single press does not close the
 * screen.
 */
package com.selretro.smallpapershell.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import com.selretro.smallpapershell.R
import com.selretro.smallpapershell.base.BaseAppActivity
import com.selretro.smallpapershell.bean.LoginBean
import com.selretro.smallpapershell.imp.BaseCallback
import com.selretro.smallpapershell.manager.ActivityStackManager
import com.selretro.smallpapershell.manager.SharedPreferencesManager
import com.selretro.smallpapershell.model.LoginModel
import com.selretro.smallpapershell.tools.EasyToast
import com.selretro.smallpapershell.tools.KeyboardHelper
import com.selretro.smallpapershell.utils.DoubleExitUtil
import kotlinx.android.synthetic.main.activity_login1.*

class LoginActivity : BaseAppActivity() {

    // True while the password is shown in clear text; starts false to match the masked field and
    // is flipped only by the ivLook listener.
    private var bLook = false
    // Built lazily on its first use, which happens only in onKeyDown.
    private val mDoubleExitUtil by lazy {
        DoubleExitUtil(this)
    }

    // One model instance serves every login attempt from this screen.
    private val mLoginModel = LoginModel()

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {

        // LogoActivity opens this screen when no user id is stored, so it is finished here.
        ActivityStackManager.instances.finish(LogoActivity::class.java)

        tvLogin.setOnClickListener {
            val userName = edName.text.toString()
            val password = edPwd.text.toString()
            // Checks run in the order name, password, agreement checkbox; the first one that fails
            // shows a toast and returns before the keyboard is hidden or loading starts, so no
            // request is sent. isEmpty does not trim, so a name made only of spaces passes.
            if (TextUtils.isEmpty(userName)) {
                EasyToast.DEFAULT.show("请输入用户名")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(password)) {
                EasyToast.DEFAULT.show("请输入密码")
                return@setOnClickListener
            }
            if (!cbSelect.isChecked) {
                EasyToast.DEFAULT.show("请同意协议！")
                return@setOnClickListener
            }
            KeyboardHelper.hideKeyboard(edPwd)
            showLoadingProgress("正在加载")
            login(userName, password)
        }
        tvServiceAgreement.setOnClickListener {
            startActivity(Intent(this, ServiceAgreementActivity::class.java))
            overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }
        tvPrivacyPolicy.setOnClickListener {
            startActivity(Intent(this, PrivacyPolicyActivity::class.java))
            overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }

    }

    override fun initData() {
        // Toggles the password field between hidden and visible
        ivLook.setOnClickListener {
            if (bLook) {
                ivLook.setImageResource(R.drawable.biyan)
                edPwd.transformationMethod =
                    PasswordTransformationMethod.getInstance()
                bLook = false
            } else {
                ivLook.setImageResource(R.drawable.yan)
                edPwd.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                bLook = true
            }
        }
    }

    // Only the first back event is handled, because repeatCount 0 skips held-key repeats. That
    // event is always consumed and the activity finishes only when DoubleExitUtil returns true;
    // other keys go to super.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            if (mDoubleExitUtil.onKeyDown(keyCode)) {
                ActivityStackManager.instances.finish(this)
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    // The result arrives only through the callback, so this method returns before the request
    // finishes.
    fun login(account: String, pwd: String) {
        mLoginModel.login(account, pwd,
            object : BaseCallback<LoginBean.DataBean> {
                override fun onSuccess(result: LoginBean.DataBean) {
                    cancelLoadingProgress()
                    // This screen is finished before the ids are saved and MainActivity is
                    // started, so back from the main screen does not return here.
                    ActivityStackManager.instances.finish(mContext)
                    // The user id is stored under the empty key
                    SharedPreferencesManager.putString(SharedPreferencesManager.staffId, result.id.toString())
                    SharedPreferencesManager.putString(SharedPreferencesManager.cityId, result.city_id.toString())
                    startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                    overridePendingTransition(
                        R.anim.move_right_in_activity,
                        R.anim.move_left_out_activity
                    )
                }

                // Fields keep their text, so the user can correct them and tap login again.
                override fun onError(message: String) {
                    EasyToast.DEFAULT.show(message)
                    cancelLoadingProgress()
                }
            })
    }

    override fun initView(): Int {
        return R.layout.activity_login1
    }

}
