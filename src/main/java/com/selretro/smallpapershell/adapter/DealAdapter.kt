/*
 * Binds each custom price line to a row of four labels: the name on its own, and unit price,
 * weight and total each after a fixed Chinese prefix; a null field leaves only its prefix, e.g.
 * "单价：".
 */
package com.selretro.smallpapershell.adapter

import android.content.Context

import com.selretro.smallpapershell.R
import com.selretro.smallpapershell.base.MJBaseAdapter
import com.selretro.smallpapershell.base.MJBaseViewHolder
import com.selretro.smallpapershell.bean.OrderDetailsBean

class DealAdapter(context: Context, resources: MutableList<OrderDetailsBean.CustomPrice>, layout: Int)
    : MJBaseAdapter<OrderDetailsBean.CustomPrice>(context, resources, layout) {

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: OrderDetailsBean.CustomPrice, position: Int) {
        holder.setText(R.id.tvName, t.name ?: "").setText(R.id.tvPrice, "单价：" + (t.price ?: ""))
            .setText(R.id.tvWeight, "重量：" + (t.weight ?: "")).setText(R.id.tvTotal, "总价：" + (t.allPrice ?: ""))
    }
}
