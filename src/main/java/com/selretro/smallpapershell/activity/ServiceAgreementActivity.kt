/*
 * Static service agreement screen. The base onCreate sets its layout and a transparent status bar,
 * then gives the back button a shared click listener; initData is empty because the page has no
 * data.
 */
package com.selretro.smallpapershell.activity

import android.os.Bundle
import com.selretro.smallpapershell.R
import com.selretro.smallpapershell.base.BaseAppActivity
import kotlinx.android.synthetic.main.activity_service_agreement.*

//服务协议
class ServiceAgreementActivity : BaseAppActivity() {

    override fun initView(): Int = R.layout.activity_service_agreement

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        btnBack.setOnClickListener(ServiceAgreementActivityBindEventClosure)
    }

    override fun initData() {}
}
