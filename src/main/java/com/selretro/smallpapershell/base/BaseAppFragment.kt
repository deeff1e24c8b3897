/*
 * Base class for fragments. It inflates the layout id from initView, then calls bindEvent and
 * initData once the view exists. Loading and refresh helpers go to the host activity, which must
 * be a BaseAppActivity.
 */
package com.selretro.smallpapershell.base

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout

/**
 * 所有 Fragment 的基类：布局 -> 事件 -> 数据
 */
abstract class BaseAppFragment : Fragment() {

    val mContext: BaseAppActivity
        get() = requireActivity() as BaseAppActivity

    val uiHandler = Handler(Looper.getMainLooper())

    abstract fun initView(): Int

    abstract fun bindEvent()

    abstract fun initData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the view itself.
        return inflater.inflate(initView(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindEvent()
        initData()
    }

    fun refreshStyle(refreshView: TwinklingRefreshLayout, context: Context, refresh: Boolean, loadMore: Boolean) {
        mContext.refreshStyle(refreshView, context, refresh, loadMore)
    }

    fun showLoadingProgress(text: String) {
        mContext.showLoadingProgress(text)
    }

    fun cancelLoadingProgress() {
        (activity as? BaseAppActivity)?.cancelLoadingProgress()
    }
}
