/*
 * Base class for the app's activities. onCreate registers the activity with ActivityStackManager,
 * then calls initView, initStatusBar, bindEvent and initData in that fixed order. The activity
 * owns one lazily created LoadingDialog and forwards permission results to EasyPermissions.
 * onDestroy closes the dialog and removes the registration.
 */
package com.selretro.smallpapershell.base

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.selretro.smallpapershell.dialog.LoadingDialog
import com.selretro.smallpapershell.manager.ActivityStackManager
import com.selretro.smallpapershell.tools.EasyPermissions

/**
 * 所有页面的基类：布局 -> 状态栏 -> 事件 -> 数据
 */
abstract class BaseAppActivity : AppCompatActivity() {

    val mContext: BaseAppActivity
        get() = this

    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    val uiHandler = Handler(Looper.getMainLooper())

    private var mLoadingDialog: LoadingDialog? = null

    abstract fun initView(): Int

    abstract fun initStatusBar()

    abstract fun bindEvent(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStackManager.instances.add(this)
        // Must come before bindEvent, because the synthetic view lookups used there need the
        // content view to be set.
        setContentView(initView())
        initStatusBar()
        bindEvent(savedInstanceState)
        initData()
    }

    //沉浸式状态栏
    fun statusBarColorForImageView() {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    //刷新控件的样式：是否可下拉刷新、是否可上拉加载
    fun refreshStyle(refreshView: TwinklingRefreshLayout, context: Context, refresh: Boolean, loadMore: Boolean) {
        refreshView.setEnableRefresh(refresh)
        refreshView.setEnableLoadmore(loadMore)
    }

    fun showLoadingProgress(text: String) {
        // Created once and reused; later calls only change its title.
        if (mLoadingDialog == null) mLoadingDialog = LoadingDialog(this)
        mLoadingDialog?.setTitle(text)
        // The title is still set, but nothing is shown once the activity is finishing.
        if (!isFinishing) mLoadingDialog?.show()
    }

    fun cancelLoadingProgress() {
        mLoadingDialog?.dismiss()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the EasyPermissions request that is waiting on this request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onDestroy() {
        // Closes the dialog before teardown so it is not left on a window that is going away.
        cancelLoadingProgress()
        ActivityStackManager.instances.remove(this)
        super.onDestroy()
    }
}
