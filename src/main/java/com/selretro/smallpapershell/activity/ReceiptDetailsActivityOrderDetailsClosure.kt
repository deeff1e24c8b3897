/*
 * Fills ReceiptDetailsActivity's order-details screen once the order-details request finishes. As
 * a BaseCallback, it receives either a DataBean in onSuccess or an error message in onError, and
 * both first hide the loading progress. onSuccess feeds the images and custom prices to the
 * activity's two adapters, writes the text fields and shows or hides the deal and evaluation
 * cards. It then wires the confirm, navigation and phone buttons to closures that receive this
 * callback and the same result.
 */
package com.selretro.smallpapershell.activity

import android.view.View
import android.widget.TextView

import com.selretro.smallpapershell.R
import com.selretro.smallpapershell.bean.OrderDetailsBean
import com.selretro.smallpapershell.imp.BaseCallback
import com.selretro.smallpapershell.tools.EasyToast

import www.linwg.org.lib.LCardView

/**
 * The closures built below are given this object rather than the activity, which stays reachable
 * through this public property.
 */
class ReceiptDetailsActivityOrderDetailsClosure(val activity: ReceiptDetailsActivity) : BaseCallback<OrderDetailsBean.DataBean> {

    override fun onSuccess(result: OrderDetailsBean.DataBean) {
        activity.cancelLoadingProgress()
        // imgs must be non-null, or the !! throws before any text view is filled.
        activity.mAdapter.updateData(result.imgs!!)
        activity.findViewById<TextView>(R.id.tvSn).text = result.sn
        activity.findViewById<TextView>(R.id.tvName).text = result.username
        activity.findViewById<TextView>(R.id.tvTime).text = result.apply_time
        activity.findViewById<TextView>(R.id.tvAddress).text = result.address
        activity.findViewById<TextView>(R.id.tvGoodsName).text = result.book_kind
        activity.findViewById<TextView>(R.id.tvNumber).text = result.book_weight
        activity.findViewById<TextView>(R.id.tvOrderTime).text = result.allocate_time
        activity.findViewById<TextView>(R.id.tvRemark).text = result.remark
        // custom_price must also be non-null; for example, size 0 hides the deal card, while size
        // 2 shows it and passes both entries to mDealAdapter.
        if (result.custom_price!!.size > 0) {
            activity.findViewById<LCardView>(R.id.lvDeal).visibility = View.VISIBLE
            activity.mDealAdapter.updateData(result.custom_price!!)
        } else {
            activity.findViewById<LCardView>(R.id.lvDeal).visibility = View.GONE
        }
        // Only a value of exactly 1 shows the evaluation card; 0 or any other value hides it and
        // leaves the star and content text untouched.
        if (result.is_evaluate == 1) {
            activity.findViewById<LCardView>(R.id.mLCardView).visibility = View.VISIBLE
            // The star count becomes text with a fixed suffix appended, so 4 gives "4" followed by
            // that suffix.
            activity.findViewById<TextView>(R.id.tvEvaluateStar).text = result.evaluate_star.toString() + "星"
            activity.findViewById<TextView>(R.id.tvEvaluateContent).text = result.evaluate_content
        } else {
            activity.findViewById<LCardView>(R.id.mLCardView).visibility = View.GONE
        }
        // The order status decides the status label and the confirm button's text and action.
        when (result.statusX) {
            "1" -> {
                activity.findViewById<TextView>(R.id.tvStatus).text = "已预约"
                activity.findViewById<TextView>(R.id.tvConfirm).text = "确认收货"
                // Statuses "1" and "2" share the button text but attach different closures.
                activity.findViewById<TextView>(R.id.tvConfirm).setOnClickListener(ReceiptDetailsActivityConfirmBookedClosure(this, result))
            }
            "2" -> {
                activity.findViewById<TextView>(R.id.tvStatus).text = "待上门"
                activity.findViewById<TextView>(R.id.tvConfirm).text = "确认收货"
                activity.findViewById<TextView>(R.id.tvConfirm).setOnClickListener(ReceiptDetailsActivityConfirmAwaitingVisitClosure(this, result))
            }
            "3" -> {
                // Statuses "3" to "6" and unknown statuses set no click listener, so tvConfirm
                // keeps any listener it already had.
                activity.findViewById<TextView>(R.id.tvStatus).text = "已拿货"
                activity.findViewById<TextView>(R.id.tvConfirm).text = "已收货"
            }
            "4" -> {
                activity.findViewById<TextView>(R.id.tvStatus).text = "已拿货"
                activity.findViewById<TextView>(R.id.tvConfirm).text = "已收货"
            }
            "5" -> {
                activity.findViewById<TextView>(R.id.tvStatus).text = "已完成"
                activity.findViewById<TextView>(R.id.tvConfirm).text = "已收货"
            }
            "6" -> {
                activity.findViewById<TextView>(R.id.tvStatus).text = "已关闭"
                activity.findViewById<TextView>(R.id.tvConfirm).text = "已收货"
            }
            else -> {
                activity.findViewById<TextView>(R.id.tvStatus).text = "未知"
                activity.findViewById<TextView>(R.id.tvConfirm).text = "已收货"
            }
        }
        activity.findViewById<TextView>(R.id.tvUname).text = result.uname
        activity.findViewById<TextView>(R.id.tvPhoneNumber).text = result.tel
        // The navigation and phone buttons are wired whatever the status.
        activity.findViewById<TextView>(R.id.tvNavigation).setOnClickListener(ReceiptDetailsActivityNavigationClosure(this, result))
        activity.findViewById<TextView>(R.id.tvPhone).setOnClickListener(ReceiptDetailsActivityPhoneClosure(this, result))
    }

    override fun onError(message: String) {
        // On failure no view is updated; the message only appears as a toast.
        activity.cancelLoadingProgress()
        EasyToast.DEFAULT.show(message)
    }
}
