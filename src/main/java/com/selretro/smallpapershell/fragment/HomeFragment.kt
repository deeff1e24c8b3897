package com.selretro.smallpapershell.fragment

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selretro.smallpapershell.R
import com.selretro.smallpapershell.activity.MessageActivity
import com.selretro.smallpapershell.activity.OrdersDetailsActivity
import com.selretro.smallpapershell.adapter.HomeOrdersAdapter
import com.selretro.smallpapershell.base.BaseAppFragment
import com.selretro.smallpapershell.base.MJBaseAdapter
import com.selretro.smallpapershell.bean.EventBean
import com.selretro.smallpapershell.bean.ScrollingMsgBean
import com.selretro.smallpapershell.bean.SingleStationBean
import com.selretro.smallpapershell.dialog.BtnDialog
import com.selretro.smallpapershell.imp.BaseCallback
import com.selretro.smallpapershell.manager.SharedPreferencesManager
import com.selretro.smallpapershell.model.HomeModel
import com.selretro.smallpapershell.tools.EasyPermissions
import com.selretro.smallpapershell.tools.EasyToast
import com.selretro.smallpapershell.utils.NetworkUtils
import com.selretro.smallpapershell.utils.Utils
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HomeFragment : BaseAppFragment() {

    private lateinit var mHomeOrdersAdapter: HomeOrdersAdapter
    private var mBtnDialog: BtnDialog? = null
    val mHomeModel = HomeModel()

    override fun initView(): Int {
        return R.layout.fragment_home
    }

    override fun initData() {
        //地址显示
        val address = SharedPreferencesManager.loadString(SharedPreferencesManager.address, "地址定位中")
        requireView().findViewById<TextView>(R.id.tvPositioning).text = address
        refreshStyle(requireView().findViewById(R.id.refreshView), mContext, true, false)
        requireView().findViewById<TwinklingRefreshLayout>(R.id.refreshView).setFloatRefresh(true)
        requireView().findViewById<TwinklingRefreshLayout>(R.id.refreshView).setOnRefreshListener(RefreshListener())
        // The orders load first, then the scrolling messages.
        shuaxin()
        getMsg()
    }

    override fun bindEvent() {
        EventBus.getDefault().register(this)
        val list = arrayListOf<SingleStationBean.DataBean>()
        mHomeOrdersAdapter = HomeOrdersAdapter(mContext, list, R.layout.adapter_home_orders_view)
        mHomeOrdersAdapter.setOnItemClickListener(object : MJBaseAdapter.MJItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                startActivity(
                    Intent(mContext, OrdersDetailsActivity::class.java).putExtra(
                        "order_id",
                        mHomeOrdersAdapter.getItem(position).id.toString()
                    )
                )
                mContext.overridePendingTransition(
                    R.anim.move_right_in_activity,
                    R.anim.move_left_out_activity
                ); // 打开activity右移动画
            }
        })
        mHomeOrdersAdapter.setOnItemBtnClickListener(object : HomeOrdersAdapter.BtnClickListener {
            override fun onItemClickAccept(view: View, position: Int) {
                showConfirmDialog("是否接单？", position, true)
            }

            override fun onItemClickReject(view: View, position: Int) {
                showConfirmDialog("是否拒单？", position, false)
            }

            override fun onItemClickPhone(view: View, position: Int) {
                // The number is kept in a field because the permission callback runs later and
                // reads it then. So a call always goes to the row tapped most recently.
                phone = mHomeOrdersAdapter.getItem(position).usermobile
                EasyPermissions.create(Manifest.permission.CALL_PHONE)
                    .callback(callback)
                    .request(mContext)
            }

        })
        requireView().findViewById<RecyclerView>(R.id.ordersView).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.ordersView).adapter = mHomeOrdersAdapter

        requireView().findViewById<RecyclerView>(R.id.ordersView).isNestedScrollingEnabled = false
        // Setting the change duration to zero turns off the cross-fade on changed rows. This keeps
        // updateData() from making rows flicker.
        requireView().findViewById<RecyclerView>(R.id.ordersView).itemAnimator?.changeDuration = 0L

        requireView().findViewById<ImageView>(R.id.ivMessage).setOnClickListener {
            startActivity(Intent(mContext, MessageActivity::class.java))
            mContext.overridePendingTransition(
                R.anim.move_right_in_activity,
                R.anim.move_left_out_activity
            ); // 打开activity右移动画
        }
    }

    fun showConfirmDialog(text: String, position: Int, type: Boolean) {
        // One dialog is created lazily and reused for both accept and reject. Each showView() call
        // passes its own text and handler.
        if (mBtnDialog == null) {
            mBtnDialog = BtnDialog(mContext)
        }
        mBtnDialog?.showView(text, object : BtnDialog.DialogEvent {
            override fun onStart() {
                if (type) {
                    showLoadingProgress("正在加载")
                    // The item is looked up by position when the user confirms, not when the
                    // dialog opened. This uses whatever list the adapter holds at that moment.
                    mHomeModel.acceptOrder(
                        mHomeOrdersAdapter.getItem(position).id.toString(),
                        object : BaseCallback<String> {
                            override fun onSuccess(result: String) {
                                cancelLoadingProgress()
                                EasyToast.DEFAULT.show(result)
                                // On success, event 90003 is posted before reloading. Subscribers
                                // here ignore 90003; they react only to 90001 and 90002.
                                EventBus.getDefault().post(EventBean(90003, ""))
                                shuaxin()
                            }

                            override fun onError(message: String) {
                                cancelLoadingProgress()
                                EasyToast.DEFAULT.show(message)
                            }
                        })
                } else {
                    showLoadingProgress("正在加载")
                    mHomeModel.refuseOrder(
                        mHomeOrdersAdapter.getItem(position).id.toString(),
                        object : BaseCallback<String> {
                            override fun onSuccess(result: String) {
                                cancelLoadingProgress()
                                EasyToast.DEFAULT.show(result)
                                EventBus.getDefault().post(EventBean(90003, ""))
                                shuaxin()
                            }

                            override fun onError(message: String) {
                                cancelLoadingProgress()
                                EasyToast.DEFAULT.show(message)
                            }
                        })
                }
            }

            override fun onCancel() {
            }


        })
    }

    @Subscribe
    fun onEvent(bean: EventBean) {
        if (bean.eventType == 90001) {
            // EventBus with a plain @Subscribe delivers on the posting thread. Posting to
            // uiHandler keeps the TextView update on the main thread.
            uiHandler.post {
                //地址显示
                requireView().findViewById<TextView>(R.id.tvPositioning).text = bean.position
            }
        } else if (bean.eventType == 90002) {
            shuaxin()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with register() in bindEvent. It runs in onDestroy, so events can still
        // arrive between the view being destroyed and the fragment being destroyed.
        EventBus.getDefault().unregister(this)
    }

    inner class RefreshListener : RefreshListenerAdapter() {
        override fun onLoadMore(refreshLayout: TwinklingRefreshLayout?) {
            // Loading more adds nothing. Only pull-to-refresh fetches data.
            super.onLoadMore(refreshLayout)
        }

        override fun onRefresh(refreshLayout: TwinklingRefreshLayout?) {
            super.onRefresh(refreshLayout)
            singleStation()
        }
    }

    var phone = ""
    private val callback: (Boolean) -> Unit = { if (it) Utils.callPhone(mContext, phone) }


    fun getMsg() {
        showLoadingProgress("正在加载")
        mHomeModel.getMsg(object : BaseCallback<List<ScrollingMsgBean.DataBean>> {
            override fun onSuccess(result: List<ScrollingMsgBean.DataBean>) {
                cancelLoadingProgress()
                var content: StringBuffer = StringBuffer()
                // The messages are joined with no separator. An empty result clears the text.
                for (dataBean in result) {
                    content.append(dataBean.content)
                }
                view?.findViewById<TextView>(R.id.tvContent)?.text=content
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    fun singleStation() {
        mHomeModel.singleStation(object : BaseCallback<List<SingleStationBean.DataBean>> {
            override fun onSuccess(result: List<SingleStationBean.DataBean>) {
                // The refresh must be finished on both success and error. Otherwise the spinner
                // started by shuaxin() keeps running.
                view?.findViewById<TwinklingRefreshLayout>(R.id.refreshView)?.finishRefreshing()
                mHomeOrdersAdapter.updateData(result)
            }

            override fun onError(message: String) {
                view?.findViewById<TwinklingRefreshLayout>(R.id.refreshView)?.finishRefreshing()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    /**
     * Loading never calls singleStation() directly. startRefresh() shows the spinner and fires
     * RefreshListener.onRefresh, which then fetches. Without a connection only a toast is shown
     * and the current list stays as it is.
     */
    fun shuaxin() {
        if (NetworkUtils.isConnected()) {
            view?.findViewById<TwinklingRefreshLayout>(R.id.refreshView)?.startRefresh()
        } else {
            EasyToast.DEFAULT.show("暂无网络")
        }
    }
}
