/*
 * Works as the launch screen: it marks the AMap privacy notice as shown and agreed, then either
 * shows a ServiceAgreementDialog first or asks right away for location, phone and camera
 * permissions, depending on SharedPreferencesManager.checkLogin(). Both paths end in the same
 * callback lambda, which opens MainActivity when a staffId is stored and LoginActivity otherwise.
 * FIRSTStart is written each time initData runs and cleared again if the user cancels the dialog.
 * This activity does not finish itself on success; LoginActivity closes it through
 * ActivityStackManager.
 */
package com.selretro.smallpapershell.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import com.amap.api.services.core.ServiceSettings
import com.selretro.smallpapershell.R
import com.selretro.smallpapershell.base.BaseAppActivity
import com.selretro.smallpapershell.dialog.ServiceAgreementDialog
import com.selretro.smallpapershell.manager.ActivityStackManager
import com.selretro.smallpapershell.manager.SharedPreferencesManager
import com.selretro.smallpapershell.tools.EasyPermissions
import kotlinx.android.synthetic.main.activity_logo.*

class LogoActivity : BaseAppActivity() {
    // Created on the first call to showServiceAgreementDialog and reused after that.
    private var mServiceAgreementDialog: ServiceAgreementDialog? = null

    // Goes to the main screen when a user id is stored, otherwise to login;
    // when the flag is true this happens after a 2 second delay
    private val callback: (Boolean) -> Unit = {
        if (!it) {
            // LoginActivity writes staffId only after a successful login, so any value other than
            // the default passed here sends the user straight to the main screen.
            if (SharedPreferencesManager.loadString(SharedPreferencesManager.staffId, "") != "") {
                startActivity(Intent(this, MainActivity::class.java))
                overridePendingTransition(
                    R.anim.move_right_in_activity,
                    R.anim.move_left_out_activity
                )
            } else {
                startActivity(Intent(this, LoginActivity::class.java))
                overridePendingTransition(
                    R.anim.move_right_in_activity,
                    R.anim.move_left_out_activity
                )
            }
        } else {
            // The staffId lookup runs when the 2000 ms delay ends, not when the callback is
            // called, so a value saved during the wait is still seen.
            uiHandler.postDelayed({
                if (SharedPreferencesManager.loadString(SharedPreferencesManager.staffId, "") != "") {
                    startActivity(Intent(this, MainActivity::class.java))
                    overridePendingTransition(
                        R.anim.move_right_in_activity,
                        R.anim.move_left_out_activity
                    )
                } else {
                    startActivity(Intent(this, LoginActivity::class.java))
                    overridePendingTransition(
                        R.anim.move_right_in_activity,
                        R.anim.move_left_out_activity
                    )
                }
            }, 2000)
        }
    }


    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        tvContent.text = "小纸壳 - v1.0.3"

        // Both calls run in bindEvent, before initData requests location permission.
        ServiceSettings.updatePrivacyShow(mContext, true, true)
        ServiceSettings.updatePrivacyAgree(mContext, true)

    }


    override fun initData() {
        // When checkLogin() is true the permission request waits for the dialog's onStart;
        // otherwise it starts at once. Either way the result goes to the same callback.
        if (SharedPreferencesManager.checkLogin()) {
            showServiceAgreementDialog()
        } else {
            EasyPermissions.create(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.CAMERA,
            ).callback(callback).request(this)
        }
        // This runs whichever branch was taken, even while the dialog is still open; onCancel may
        // later overwrite the value.
        SharedPreferencesManager.putString(
            SharedPreferencesManager.FIRSTStart,
            "true"
        )
    }

    override fun initView(): Int {
        return R.layout.activity_logo
    }

    // Every call shows the dialog again with a new listener, even when it was built by an earlier
    // call.
    fun showServiceAgreementDialog() {
        if (mServiceAgreementDialog == null) mServiceAgreementDialog =
            ServiceAgreementDialog(mContext)
        mServiceAgreementDialog?.showView(object : ServiceAgreementDialog.DialogEvent {
            // Clearing FIRSTStart before finishing means a declined agreement is not recorded as a
            // completed first start.
            override fun onCancel() {
                SharedPreferencesManager.putString(
                    SharedPreferencesManager.FIRSTStart,
                    ""
                )
                ActivityStackManager.instances.finish(this@LogoActivity)
            }

            // Agreeing leads to the same permission request and callback as the path without the
            // dialog.
            override fun onStart() {
                EasyPermissions.create(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.CAMERA,
                ).callback(callback).request(this@LogoActivity)
            }

            // The dialog stays in place while the agreement page opens above it, so the user
            // returns to it afterwards.
            override fun onServiceAgreement() {
                startActivity(Intent(mContext, ServiceAgreementActivity::class.java))
                mContext.overridePendingTransition(
                    R.anim.move_right_in_activity,
                    R.anim.move_left_out_activity
                )
            }

            override fun onPrivacyPolicy() {
                startActivity(Intent(mContext, PrivacyPolicyActivity::class.java))
                mContext.overridePendingTransition(
                    R.anim.move_right_in_activity,
                    R.anim.move_left_out_activity
                )
            }
        })

    }
}
