/*
 * Shows one order's details in two horizontal and vertical image and deal lists, both empty at
 * first. initData asks PersonalModel for the order named by the "order_id" extra and passes a
 * callback object holding this activity, which other classes use to reach showConfirmDialog, phone
 * and callback. An EventBus string event reloads the same order, so registration in bindEvent must
 * stay paired with the unregister in onDestroy.
 */
package com.selretro.smallpapershell.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.selretro.smallpapershell.R
import com.selretro.smallpapershell.adapter.DealAdapter
import com.selretro.smallpapershell.adapter.ImageAdapter
import com.selretro.smallpapershell.base.BaseAppActivity
import com.selretro.smallpapershell.dialog.BtnDialog
import com.selretro.smallpapershell.dialog.LineConfirmOrderDialog
import com.selretro.smallpapershell.manager.ActivityStackManager
import com.selretro.smallpapershell.model.PersonalModel
import com.selretro.smallpapershell.utils.Utils

import kotlinx.android.synthetic.main.activity_receiptdetails.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ReceiptDetailsActivity : BaseAppActivity() {
    private val mPersonalModel: PersonalModel = PersonalModel()
    private var mBtnDialog: BtnDialog? = null
    internal lateinit var mAdapter: ImageAdapter         // 适配器
    internal lateinit var mDealAdapter: DealAdapter         // 适配器
    override fun initView(): Int = R.layout.activity_receiptdetails

    override fun initStatusBar() = statusBarColorForImageView()      // 沉浸式通知栏

    override fun bindEvent(savedInstanceState: Bundle?) {
        // Registered before any event can arrive; without the unregister in onDestroy the bus
        // would keep this finished activity alive.
        EventBus.getDefault().register(this)
        btnBack.setOnClickListener { ActivityStackManager.instances.finish(this) }

        // Adapters start with empty lists.
        mAdapter = ImageAdapter(mContext, ArrayList(), R.layout.adapter_image_view)
        rvImage.layoutManager = LinearLayoutManager(mContext).apply { orientation = LinearLayoutManager.HORIZONTAL }    // 列表布局
        rvImage.adapter = mAdapter      // 适配器绑定
        rvImage.isNestedScrollingEnabled = false    // 关闭列表本身的滑动事件
        // A zero change duration makes refreshed rows update in place without the cross-fade
        // animation.
        rvImage.itemAnimator?.changeDuration = 0
        mDealAdapter = DealAdapter(mContext, ArrayList(), R.layout.adapter_deal)
        rvDeal.layoutManager = LinearLayoutManager(mContext)    // 列表布局
        rvDeal.adapter = mDealAdapter      // 适配器绑定
        rvDeal.isNestedScrollingEnabled = false    // 关闭列表本身的滑动事件
        rvDeal.itemAnimator?.changeDuration = 0

    }

    override fun initData() {
        orderDetails(intent.getStringExtra("order_id"))
    }

    /**
     * Shows the loading indicator first, then hands the id and a callback object wrapping this
     * activity to the model, which gets the result.
     */
    fun orderDetails(orderId: String) {                 // 订单详情
        showLoadingProgress("正在加载")
        mPersonalModel.orderDetails(orderId, ReceiptDetailsActivityOrderDetailsClosure(this))
    }

    /**
     * The text argument is not passed on; only the order id reaches the confirm screen, converted
     * to a String.
     */
    fun showConfirmDialog(text: String, orderId: Int) {                // 确认收货弹窗
        startActivity(Intent(mContext, LineConfirmOrderDialog::class.java).putExtra("id", orderId.toString()))
        mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
    }

    /**
     * Filled by the phone click handler before the permission request, because the callback below
     * dials whatever number is stored here when it runs.
     */
    var phone = ""
    val callback: (Boolean) -> Unit = {
        if (it) {
            Utils.callPhone(mContext, phone)
        }
    }

    @Subscribe
    fun onEvent(bean: String) {      // 收到消息刷新
        if (bean == "shuaxinOrder") {
            // EventBus delivers on the posting thread by default, so the reload is posted to the
            // UI handler before it touches views.
            uiHandler.post { orderDetails(intent.getStringExtra("order_id")) }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
