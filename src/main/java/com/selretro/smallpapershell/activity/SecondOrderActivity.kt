/*
 * Lists delivery orders for the staff id saved in SharedPreferencesManager, with pull-to-refresh
 * and pull-up paging. The refresh listener sets the shared page field and calls
 * getHorsemanOrderList. That method reads page directly, shows a loading progress, and in its
 * callback replaces or extends list before passing it to the adapter. initData starts a refresh
 * and also calls getHorsemanOrderList itself. Because the request takes no page argument, the
 * callback's branch depends on the value of page when the reply arrives.
 */
package com.selretro.smallpapershell.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.selretro.smallpapershell.R
import com.selretro.smallpapershell.adapter.SecondeOrdersAdapter
import com.selretro.smallpapershell.base.BaseAppActivity
import com.selretro.smallpapershell.bean.SecondOrderBean
import com.selretro.smallpapershell.imp.BaseCallback
import com.selretro.smallpapershell.manager.ActivityStackManager
import com.selretro.smallpapershell.manager.SharedPreferencesManager
import com.selretro.smallpapershell.model.NewModel
import com.selretro.smallpapershell.tools.EasyToast
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import kotlinx.android.synthetic.main.activity_second_order.*

/**
 * 配送米银中的配送订单页面
 */
class SecondOrderActivity : BaseAppActivity() {

    override fun initView() = R.layout.activity_second_order
    //获取配送员model
    val  mNewModel = NewModel()
    //页面
    var page: Int= 1
    //数据集
    var list = mutableListOf<SecondOrderBean.DataBean>()
    //我的订单的适配器
    private lateinit var mSecondeOrdersAdapter: SecondeOrdersAdapter

    override fun initStatusBar() {
        //全屏
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        //点击事件
        btnBack.setOnClickListener {
            //关闭
            ActivityStackManager.instances.finish(this@SecondOrderActivity)
        }
        // The adapter starts empty and is filled only through updateData.
        mSecondeOrdersAdapter = SecondeOrdersAdapter(mContext, mutableListOf(), R.layout.adapter_second_orders)
        ordersView.layoutManager = LinearLayoutManager(mContext)
        ordersView.adapter = mSecondeOrdersAdapter

        ordersView.isNestedScrollingEnabled = false
        ordersView.itemAnimator?.changeDuration = 0
    }

    override fun initData() {
        //设置头部朝向，显示样式
        refreshStyle(refreshView, mContext, true, true)
        //惯性滑动
        refreshView.setFloatRefresh(true)
        //设置监听
        refreshView.setOnRefreshListener(RefreshListener())
        //开始刷新
        refreshView.startRefresh()

        //获取订单列表
        getHorsemanOrderList()
    }

    /**
     * 刷新事件监听
     */
    inner class RefreshListener : RefreshListenerAdapter() {
        override fun onLoadMore(refreshLayout: TwinklingRefreshLayout?) {
            super.onLoadMore(refreshLayout)
            //上拉加载更多
            page += 1
            //获取订单列表
            getHorsemanOrderList()
        }

        override fun onRefresh(refreshLayout: TwinklingRefreshLayout?) {
            super.onRefresh(refreshLayout)
            //下拉刷新
            page = 1
            //获取订单列表
            getHorsemanOrderList()
        }
    }

    /**
     * 获取配送米银中的订单列表
     */
    fun getHorsemanOrderList(){
        showLoadingProgress("")
        // The staff id is read on every call and defaults to an empty string when nothing has been
        // saved.
        mNewModel.getHorsemanOrderList(SharedPreferencesManager.loadString(SharedPreferencesManager.staffId, ""),page,object : BaseCallback<SecondOrderBean> {
            override fun onSuccess(result: SecondOrderBean) {
                // The progress is dismissed first in both callbacks, so it closes however the
                // request ends.
                cancelLoadingProgress()
                //数据
                if (page == 1) {
                    refreshView?.finishRefreshing()
                    list = result.data?.items as MutableList<SecondOrderBean.DataBean>
                } else {
                    //加载完数据的状态
                    if (result.data?.items?.size!! <=0 ){ //没有数据时
                        page-=1
                        //获取数据为空时提示用户没有更多了
                        EasyToast.DEFAULT.show("没有更多了！")
                    }else{
                        // New items are appended to the existing list, so earlier pages stay
                        // visible.
                        result.data?.items?.let { list.addAll(it) }
                    }
                    refreshView?.finishLoadmore()
                }
                // The whole accumulated list is handed to the adapter after every successful
                // reply.
                mSecondeOrdersAdapter.updateData(list)
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                if (page == 1) {
                    refreshView?.finishRefreshing()
                } else {
                    //加载失败时回退页码
                    page -= 1
                    refreshView?.finishLoadmore()
                }
                EasyToast.DEFAULT.show(message)
            }

        })
    }

}
