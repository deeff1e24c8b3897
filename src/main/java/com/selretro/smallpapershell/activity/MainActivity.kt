/*
 * Sets up the app's main screen, where a pager of three fragments is driven by a bottom tab bar.
 * bindEvent builds the pages and tabs in matching order, so a tab's position is also its page
 * index. initData asks for location permission and starts the location service only if it is
 * granted. It then registers for push and saves the returned token through HomeModel. The back key
 * is routed through a double-press exit check.
 */
package com.selretro.smallpapershell.activity

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.selretro.smallpapershell.R
import com.selretro.smallpapershell.adapter.MainPagerAdapter
import com.selretro.smallpapershell.base.BaseAppActivity
import com.selretro.smallpapershell.bean.TabEntity
import com.selretro.smallpapershell.fragment.HomeFragment
import com.selretro.smallpapershell.fragment.PersonalFragment
import com.selretro.smallpapershell.fragment.ReceiptFragment
import com.selretro.smallpapershell.manager.ActivityStackManager
import com.selretro.smallpapershell.model.HomeModel
import com.selretro.smallpapershell.service.CoreService
import com.selretro.smallpapershell.tools.EasyPermissions
import com.selretro.smallpapershell.utils.DoubleExitUtil
import com.tencent.android.tpush.XGIOperateCallback
import com.tencent.android.tpush.XGPushConfig
import com.tencent.android.tpush.XGPushManager
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseAppActivity() {

    private val mDoubleExitUtil by lazy { DoubleExitUtil(this) }

    override fun initView(): Int = R.layout.activity_main

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        // Removes the LogoActivity from the activity stack once the main screen takes over.
        ActivityStackManager.instances.finish(LogoActivity::class.java)
        // The order matters: onTabSelect passes the tab position straight to the pager, so this
        // list must line up index for index with mTabList.
        val mFragmentsList = mutableListOf<Fragment>(
            HomeFragment(),
            ReceiptFragment(),
            PersonalFragment()
        )
        val mTabList = arrayListOf<CustomTabEntity>(
            TabEntity("工作台", R.drawable.ic_home_selected, R.drawable.ic_home_normal),
            TabEntity("收货单", R.drawable.shouhuo_fill, R.drawable.shouhuo),
            TabEntity("个人中心", R.drawable.ic_personal_selected, R.drawable.ic_personal_normal)
        )
        val mainAdapter = MainPagerAdapter(supportFragmentManager, mFragmentsList)
        viewPagerMain.setAdapter(mainAdapter)
        // There are only three pages, so a limit of 4 keeps every fragment alive instead of
        // letting off-screen ones be destroyed.
        viewPagerMain.setOffscreenPageLimit(4)
        mainBottom.setTabData(mTabList)
        mainBottom.setIconMargin(1f)
        mainBottom.setUnderlineColor(Color.parseColor("#f4f4f4"))
        mainBottom.setUnderlineHeight(0.5f)
        mainBottom.setUnderlineGravity(Gravity.TOP)
        mainBottom.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                viewPagerMain.setCurrentItem(position)
            }

            // Tapping the tab that is already selected does nothing.
            override fun onTabReselect(position: Int) {}
        })
        setCurrentPage(0)
    }

    private val mHomeModel = HomeModel()

    override fun initData() {
        // The service is started with the "positioning" argument only when the permission result
        // is true; a denial does nothing.
        val callback = { result: Boolean ->
            if (result) CoreService.startService(mContext, "positioning")
        }
        EasyPermissions.create(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ).callback(callback).request(this)
        // On success, the string form of data is saved as the device token through mHomeModel;
        // failures are ignored.
        XGPushManager.registerPush(applicationContext, object : XGIOperateCallback {
            override fun onSuccess(data: Any, flag: Int) {
                mHomeModel.saveDeviceToken(data.toString())
            }

            override fun onFail(data: Any, errCode: Int, msg: String) {}
        })
        XGPushConfig.getToken(this)
    }

    // Moves the pager (animated) and the tab bar together, so both show the same position.
    private fun setCurrentPage(position: Int) {
        viewPagerMain.setCurrentItem(position, true)
        mainBottom.setCurrentTab(position)
    }

    // Only the first event of a back press is handled, so holding the key does not repeat it. The
    // press is always consumed, so the default back action never runs. The activity is finished
    // only when mDoubleExitUtil.onKeyDown returns true.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            if (mDoubleExitUtil.onKeyDown(keyCode)) {
                ActivityStackManager.instances.finish(this)
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
