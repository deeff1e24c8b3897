/*
 * Shows the user's recharge history as a paged list with pull-to-refresh and pull-up loading.
 * initData sets up the refresh layout and, only when the network is connected, starts a refresh.
 * The listener's callbacks set the shared page field and call getUserRechargeLog. That method's
 * callback either replaces or extends list and then passes it to the adapter. Because page is
 * shared between the listener and the callbacks, it is stepped back whenever a later page comes
 * back empty or fails.
 */
package com.selretro.smallpapershell.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.selretro.smallpapershell.R
import com.selretro.smallpapershell.adapter.RechargeRecordAdapter
import com.selretro.smallpapershell.base.BaseAppActivity
import com.selretro.smallpapershell.bean.RechargeRecordBean
import com.selretro.smallpapershell.imp.BaseCallback
import com.selretro.smallpapershell.manager.ActivityStackManager
import com.selretro.smallpapershell.model.PersonalModel
import com.selretro.smallpapershell.tools.EasyToast
import com.selretro.smallpapershell.utils.NetworkUtils
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import kotlinx.android.synthetic.main.activity_recharge_record.*

/**
 * 充值记录
 */
class RechargeRecordActivity : BaseAppActivity() {

    override fun initView() = R.layout.activity_recharge_record
    //获取用户model
    val  mPersonalModel = PersonalModel()
    //数据集
    var list: MutableList<RechargeRecordBean.DataBean> = mutableListOf()
    //页面
    var page: Int= 1
    //充值记录的适配器
    private lateinit var mRechargeRecordAdapter: RechargeRecordAdapter

    override fun initStatusBar() {
        //全屏
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        //点击事件
        btnBack.setOnClickListener {
            //关闭
            ActivityStackManager.instances.finish(this@RechargeRecordActivity)
        }
        //适配器初始化
        mRechargeRecordAdapter = RechargeRecordAdapter(mContext, mutableListOf(), R.layout.adapter_recharge_record)
        ordersView.layoutManager = LinearLayoutManager(mContext)
        ordersView.adapter = mRechargeRecordAdapter
        ordersView.isNestedScrollingEnabled = false
        // A zero change duration makes rows redrawn by updateData swap in place rather than
        // cross-fade.
        ordersView.itemAnimator?.changeDuration = 0
    }

    override fun initData() {
        //设置头部朝向，显示样式
        refreshStyle(refreshView, mContext, true, true)
        //惯性滑动
        refreshView.setFloatRefresh(true)
        //设置监听
        refreshView.setOnRefreshListener(RefreshListener())
        // With no connection, no request is sent and the list stays empty; a later pull-down still
        // reaches the listener and makes a request.
        if (NetworkUtils.isConnected()) {
            //开始刷新
            refreshView.startRefresh()
        } else {
            EasyToast.DEFAULT.show("暂无网络")
        }

    }

    /**
     * 刷新事件监听
     */
    inner class RefreshListener : RefreshListenerAdapter() {
        override fun onLoadMore(refreshLayout: TwinklingRefreshLayout?) {
            super.onLoadMore(refreshLayout)
            //上拉加载更多
            page += 1
            //加载数据
            getUserRechargeLog(page)
        }

        override fun onRefresh(refreshLayout: TwinklingRefreshLayout?) {
            super.onRefresh(refreshLayout)
            //下拉刷新
            page = 1
            //加载数据
            getUserRechargeLog(page)
        }
    }

    /**
     * 充值记录
     */
    fun getUserRechargeLog( pages: Int){
        //请求充值列表
        mPersonalModel.getUserRechargeLog(pages,object : BaseCallback<RechargeRecordBean> {
            override fun onSuccess(result: RechargeRecordBean) {
                // This branches on the pages argument rather than the field, so the reply is
                // handled by the page that was actually requested.
                if (pages == 1) { //刷新列表
                    refreshView?.finishRefreshing()
                    // A first-page reply replaces the whole list, so a refresh discards every page
                    // loaded earlier.
                    list = result.data as MutableList<RechargeRecordBean.DataBean>
                } else { //加载更多
                    refreshView?.finishLoadmore()
                    if (result.data!!.isEmpty()){
                        page -= 1
                    }else{
                        result.data!!.forEach { data ->
                            list.add(data)
                        }
                    }
                }
                // The adapter is given the full accumulated list each time, not just the new rows.
                mRechargeRecordAdapter.updateData(list)
            }

            override fun onError(message: String) {
                if (pages == 1) {
                    refreshView?.finishRefreshing()
                } else { //加载失败时回退页码
                    page -= 1
                    refreshView?.finishLoadmore()
                }
                EasyToast.DEFAULT.show(message)
            }
        })
    }
}
