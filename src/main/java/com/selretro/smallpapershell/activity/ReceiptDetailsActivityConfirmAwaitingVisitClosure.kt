/*
 * Click listener that opens the receipt confirmation screen for this result's order id through the
 * owning activity.
 */
package com.selretro.smallpapershell.activity

import android.view.View

import com.selretro.smallpapershell.bean.OrderDetailsBean

class ReceiptDetailsActivityConfirmAwaitingVisitClosure(private val owner: ReceiptDetailsActivityOrderDetailsClosure,
                                   private val result: OrderDetailsBean.DataBean) : View.OnClickListener {
    override fun onClick(v: View) {
        owner.activity.showConfirmDialog("是否确认收货？", result.id)
    }
}
