/*
 * Static privacy policy screen. The base onCreate inflates its layout and makes the status bar
 * transparent, then attaches one shared click listener to the back button; there is nothing to
 * load.
 */
package com.selretro.smallpapershell.activity

import android.os.Bundle
import com.selretro.smallpapershell.R
import com.selretro.smallpapershell.base.BaseAppActivity
import kotlinx.android.synthetic.main.activity_privacy_policy.*

//隐私政策
class PrivacyPolicyActivity : BaseAppActivity() {

    override fun initView(): Int = R.layout.activity_privacy_policy

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        btnBack.setOnClickListener(PrivacyPolicyActivityBindEventClosure)
    }

    override fun initData() {}
}
