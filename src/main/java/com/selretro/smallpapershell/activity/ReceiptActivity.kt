/*
 * Shows a list of receipt orders, filtered by one of four status tabs, with count badges on three
 * of the tabs and pull-to-refresh. Every load goes through receiptOrder. The tab clicks, the
 * refresh listener, the EventBus handler and dialog-driven refreshes all call it with mStatus, so
 * whichever tab was selected last is the filter that gets reloaded. Each server response replaces
 * the adapter data and updates all three badges at once. The adapter callbacks open detail and
 * navigation screens, confirm receipt through a shared BtnDialog, or place a phone call once the
 * permission is granted.
 */
package com.selretro.smallpapershell.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.selretro.smallpapershell.R
import com.selretro.smallpapershell.adapter.ReceiptOrdersAdapter
import com.selretro.smallpapershell.base.BaseAppActivity
import com.selretro.smallpapershell.base.MJBaseAdapter
import com.selretro.smallpapershell.bean.ReceiptBean
import com.selretro.smallpapershell.dialog.BtnDialog
import com.selretro.smallpapershell.imp.BaseCallback
import com.selretro.smallpapershell.manager.ActivityStackManager
import com.selretro.smallpapershell.model.PersonalModel
import com.selretro.smallpapershell.tools.EasyPermissions
import com.selretro.smallpapershell.tools.EasyToast
import com.selretro.smallpapershell.utils.NetworkUtils
import com.selretro.smallpapershell.utils.Utils
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout

import kotlinx.android.synthetic.main.activity_receipt.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import q.rorbin.badgeview.QBadgeView

class ReceiptActivity : BaseAppActivity() {
    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    /**
     * The badge views are created lazily on first access, which happens in bindEvent when they are
     * bound to their tab containers.
     */
    private val mReceiptBadgeView by lazy {
        QBadgeView(mContext)
    }
    private val mCloseBadgeView by lazy {
        QBadgeView(mContext)
    }
    private val mFinishBadgeView by lazy {
        QBadgeView(mContext)
    }
    /**
     * This is assigned in bindEvent and must exist before receiptOrder runs, because both the
     * success callback and the click handlers read it.
     */
    private lateinit var mReceiptOrdersAdapter: ReceiptOrdersAdapter

    private val mPersonalModel = PersonalModel()

    private var mBtnDialog: BtnDialog? = null
    /**
     * Holds the status code of the selected tab and starts at "0", the same code as tvAll. A
     * refresh or event reload reuses it, so those reloads keep the current filter.
     */
    private var mStatus="0"
    override fun bindEvent(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        tvAll.setOnClickListener {
            // Every tab handler resets all four tabs to the unselected style first and then
            // highlights itself, so only one tab looks selected at a time.
            setBackground()
            tvAll.setTextColor(ContextCompat.getColor(mContext, R.color.color_green))
            tvAll.setBackgroundResource(R.drawable.shape_btn_green_line)
            mStatus="0"
            receiptOrder(mStatus)
        }
        tvReceipt.setOnClickListener {
            setBackground()
            tvReceipt.setTextColor(ContextCompat.getColor(mContext, R.color.color_green))
            tvReceipt.setBackgroundResource(R.drawable.shape_btn_green_line)
            mStatus="2"
            receiptOrder(mStatus)
        }
        tvClose.setOnClickListener {
            setBackground()
            tvClose.setTextColor(ContextCompat.getColor(mContext, R.color.color_green))
            tvClose.setBackgroundResource(R.drawable.shape_btn_green_line)
            mStatus="6"
            receiptOrder(mStatus)
        }
        tvFinish.setOnClickListener {
            setBackground()
            tvFinish.setTextColor(ContextCompat.getColor(mContext, R.color.color_green))
            tvFinish.setBackgroundResource(R.drawable.shape_btn_green_line)
            mStatus = "4"
            receiptOrder(mStatus)
        }
        // Each badge sits on the container layout around its tab rather than on the tab text.
        // tvAll has no badge.
        mReceiptBadgeView.bindTarget(rlReceipt)
        mCloseBadgeView.bindTarget(rlClose)
        mFinishBadgeView.bindTarget(rlFinish)

        btnBack.setOnClickListener {
            ActivityStackManager.instances.finish(this)
        }
        mReceiptOrdersAdapter = ReceiptOrdersAdapter(
            mContext,
            mutableListOf<ReceiptBean.DataBean.ListBean>(),
            R.layout.adapter_receipt_orders
        )
        mReceiptOrdersAdapter.setOnItemClickListener(object : MJBaseAdapter.MJItemClickListener {
            override fun onItemClick(
                view: View,
                position: Int
            ) {
                startActivity(
                    Intent(mContext, ReceiptDetailsActivity::class.java)
                        .putExtra("order_id", mReceiptOrdersAdapter.getItem(position).id.toString())
                )
                mContext.overridePendingTransition(
                    R.anim.move_right_in_activity,
                    R.anim.move_left_out_activity
                )
            }
        })
        mReceiptOrdersAdapter.setOnItemBtnClickListener(object : ReceiptOrdersAdapter.BtnClickListener {
            override fun onItemClickNavigation(
                view: View,
                position: Int
            ) {
                startActivity(
                    Intent(mContext, NavigationActivity::class.java)
                        .putExtra("elat",mReceiptOrdersAdapter.getItem(position).lat)
                        .putExtra("elng",mReceiptOrdersAdapter.getItem(position).lng)
                )
                mContext.overridePendingTransition(
                    R.anim.move_right_in_activity,
                    R.anim.move_left_out_activity
                )
            }

            override fun onItemClickConfirm(
                view: View,
                position: Int
            ) {
                // Only status 2 opens the confirmation dialog. Statuses 4 and 6 and every other
                // value show the same toast, so those branches differ only in how they are
                // written.
                when {
                    mReceiptOrdersAdapter.getItem(position).status == 2 -> {
                        showConfirmDialog("是否确认收货？",position)
                    }
                    mReceiptOrdersAdapter.getItem(position).status == 4 -> {
                        EasyToast.DEFAULT.show("已收货")
                    }
                    mReceiptOrdersAdapter.getItem(position).status == 6 -> {
                        EasyToast.DEFAULT.show("已收货")
                    }
                    else -> {
                        EasyToast.DEFAULT.show("已收货")
                    }
                }
            }

            override fun onItemClickPhone(
                view: View,
                position: Int
            ) {
                // The number is stored in the phone field before the permission request because
                // the callback reads phone rather than taking it as a parameter. A null usermobile
                // throws here before any request is made.
                phone = mReceiptOrdersAdapter.getItem(position).usermobile!!
                EasyPermissions.create(Manifest.permission.CALL_PHONE)
                    .callback(callback)
                    .request(mContext)
            }
        })
        ordersView.layoutManager = LinearLayoutManager(mContext)
        ordersView.adapter = mReceiptOrdersAdapter
        ordersView.isNestedScrollingEnabled = false
        // A change duration of zero makes rebound rows update without the default change
        // cross-fade.
        ordersView.itemAnimator?.changeDuration = 0
    }

    var phone: String = ""
    /**
     * If permission is denied, nothing happens and no message is shown.
     */
    private val callback: (isGranted: Boolean) -> Unit = {
        if (it) {
            Utils.callPhone(mContext, phone)
        }
    }

    override fun initData() {
        refreshStyle(refreshView, mContext, true, false)
        refreshView.setFloatRefresh(true)
        refreshView.setOnRefreshListener(RefreshListener())
        if (NetworkUtils.isConnected()) {
            // startRefresh fires RefreshListener.onRefresh, and that is how the first load with
            // status "0" runs. Without a network connection, the list stays empty until a tab is
            // tapped or the user pulls to refresh.
            refreshView.startRefresh()
        } else {
            EasyToast.DEFAULT.show("暂无网络")
        }
    }

    //修复背景颜色
    fun setBackground() {
        this.tvAll.setBackgroundResource(R.drawable.shape_btn_black_line)
        this.tvReceipt.setBackgroundResource(R.drawable.shape_btn_black_line)
        this.tvClose.setBackgroundResource(R.drawable.shape_btn_black_line)
        this.tvFinish.setBackgroundResource(R.drawable.shape_btn_black_line)
        this.tvAll.setTextColor(ContextCompat.getColor(mContext, R.color.color_3))
        this.tvReceipt.setTextColor(ContextCompat.getColor(mContext, R.color.color_3))
        this.tvClose.setTextColor(ContextCompat.getColor(mContext, R.color.color_3))
        this.tvFinish.setTextColor(ContextCompat.getColor(mContext, R.color.color_3))
    }

    //刷新
    inner class RefreshListener : RefreshListenerAdapter() {
        override fun onRefresh(refreshLayout: TwinklingRefreshLayout?) {
            super.onRefresh(refreshLayout)
            receiptOrder(mStatus)
            // The refresh indicator stops right after the request starts, not when data arrives.
            // From that point the loading progress shown by receiptOrder covers the wait.
            refreshLayout?.finishRefreshing()
        }

        override fun onLoadMore(refreshLayout: TwinklingRefreshLayout?) {
            super.onLoadMore(refreshLayout)
            // Load-more finishes at once and fetches nothing, so the list is only ever the single
            // page returned by receiptOrder.
            refreshLayout?.finishRefreshing()
        }
    }

    //订单列表
    fun receiptOrder(status: String) {
        showLoadingProgress("正在加载")
        mPersonalModel.receiptOrder(status, object : BaseCallback<ReceiptBean.DataBean> {
            override fun onSuccess(result: ReceiptBean.DataBean) {
                cancelLoadingProgress()
                // The count fields map to badges out of name order: one feeds the receipt badge,
                // three feeds the close badge and two feeds the finish badge. A zero count hides
                // that badge without animation, for example when three is 0 the close badge
                // disappears. count and list must be non-null because of the !! operators.
                if (result.count!!.one > 0) {
                    mReceiptBadgeView.setBadgeNumber(result.count!!.one)
                } else {
                    mReceiptBadgeView.hide(false)
                }
                if (result.count!!.three > 0) {
                    mCloseBadgeView.setBadgeNumber(result.count!!.three)
                } else {
                    mCloseBadgeView.hide(false)
                }
                if (result.count!!.two > 0) {
                    mFinishBadgeView.setBadgeNumber(result.count!!.two)
                } else {
                    mFinishBadgeView.hide(false)
                }
                // updateData receives the whole list from the response, which replaces what the
                // adapter showed for the previous status.
                mReceiptOrdersAdapter.updateData(result.list!!)
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    //自定义dialog
    fun showConfirmDialog(text: String,position:Int) {
        // The dialog is created once and reused for every later confirmation. Each call passes a
        // new closure built from the activity and the selected order's id as a String.
        if (mBtnDialog == null) {
            mBtnDialog = BtnDialog(mContext)
        }
        mBtnDialog?.showView(
            text,
            ReceiptActivityShowConfirmDialogClosure(this, mReceiptOrdersAdapter.getItem(position).id.toString())
        )
    }

    @Subscribe
    fun onEvent(bean: String) {
        if (bean == "shuaxinOrder") {
            // EventBus calls a default subscriber on the thread that posted the event. Posting
            // through uiHandler means receiptOrder and its view updates start on the main thread.
            uiHandler.post {
                receiptOrder(mStatus)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This unregister matches the register in bindEvent, so the destroyed activity no longer
        // receives events.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Returns the layout resource id used for the activity's content.
     */
    override fun initView() = R.layout.activity_receipt
}
