/*
 * Binds each GoodsBean to a row showing name, price and weight as given and the total after a ¥
 * sign; null fields become empty text, so a missing total shows just "¥".
 */
package com.selretro.smallpapershell.adapter

import android.content.Context

import com.selretro.smallpapershell.R
import com.selretro.smallpapershell.base.MJBaseAdapter
import com.selretro.smallpapershell.base.MJBaseViewHolder
import com.selretro.smallpapershell.bean.GoodsBean

class GoodsAdapter(context: Context, resources: MutableList<GoodsBean>, layout: Int)
    : MJBaseAdapter<GoodsBean>(context, resources, layout) {

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: GoodsBean, position: Int) {
        holder.setText(R.id.tvName, t.name ?: "").setText(R.id.tvPrice, t.price ?: "")
            .setText(R.id.tvWeight, t.weight ?: "").setText(R.id.tvTotal, "¥" + (t.allPrice ?: ""))
    }
}
