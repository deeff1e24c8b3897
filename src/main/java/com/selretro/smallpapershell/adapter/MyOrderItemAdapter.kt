/*
 * Binds each order line to a row with name, price and weight as given and the sum field after ¥ in
 * the total label; null values become empty text, so a missing sum shows "¥".
 */
package com.selretro.smallpapershell.adapter

import android.content.Context

import com.selretro.smallpapershell.R
import com.selretro.smallpapershell.base.MJBaseAdapter
import com.selretro.smallpapershell.base.MJBaseViewHolder
import com.selretro.smallpapershell.bean.SecondOrderBean

class MyOrderItemAdapter(context: Context, resources: MutableList<SecondOrderBean.DataContent>, layout: Int)
    : MJBaseAdapter<SecondOrderBean.DataContent>(context, resources, layout) {

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: SecondOrderBean.DataContent, position: Int) {
        holder.setText(R.id.tvName, t.name ?: "").setText(R.id.tvPrice, t.price ?: "")
            .setText(R.id.tvWeight, t.weight ?: "").setText(R.id.tvTotal, "¥" + (t.sum ?: ""))
    }
}
