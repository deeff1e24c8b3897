/*
 * Binds one per-date summary row: the date text plus the receiving, delivery and cancel values
 * converted with toString, so a count of 3 shows as "3"; a null date shows as empty.
 */
package com.selretro.smallpapershell.adapter

import android.content.Context

import com.selretro.smallpapershell.R
import com.selretro.smallpapershell.base.MJBaseAdapter
import com.selretro.smallpapershell.base.MJBaseViewHolder
import com.selretro.smallpapershell.bean.CountBean

class ReceiptCountAdapter(context: Context, resources: MutableList<CountBean.DataBean.DateCountBean>, layout: Int)
    : MJBaseAdapter<CountBean.DataBean.DateCountBean>(context, resources, layout) {

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: CountBean.DataBean.DateCountBean, position: Int) {
        holder.setText(R.id.tvTime, t.date ?: "").setText(R.id.tvReceipt, t.receiving.toString())
            .setText(R.id.tvDelivery, t.delivery.toString()).setText(R.id.tvCancel, t.cancel.toString())
    }
}
