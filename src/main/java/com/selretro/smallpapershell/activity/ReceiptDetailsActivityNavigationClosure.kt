/*
 * Click listener that opens NavigationActivity with the result's latitude and longitude as the
 * "elat" and "elng" extras.
 */
package com.selretro.smallpapershell.activity

import android.content.Intent
import android.view.View

import com.selretro.smallpapershell.R
import com.selretro.smallpapershell.bean.OrderDetailsBean

class ReceiptDetailsActivityNavigationClosure(private val owner: ReceiptDetailsActivityOrderDetailsClosure,
                              private val result: OrderDetailsBean.DataBean) : View.OnClickListener {
    override fun onClick(v: View) {
        owner.activity.startActivity(Intent(owner.activity.mContext, NavigationActivity::class.java)
                .putExtra("elat", result.lat).putExtra("elng", result.lng))      // 点击导航
        // Called after startActivity so this slide-in animation replaces the default transition.
        owner.activity.mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
    }
}
