/*
 * Recharge amount list with a single selection. Each row shows the amount and its bonus, and only
 * the row whose position equals isSelect gets the theme colour. checkCategoryWithRefresh moves the
 * selection, redraws every row and returns the chosen item.
 */
package com.selretro.smallpapershell.adapter

import android.content.Context

import androidx.core.content.ContextCompat

import com.selretro.smallpapershell.R
import com.selretro.smallpapershell.base.MJBaseAdapter
import com.selretro.smallpapershell.base.MJBaseViewHolder
import com.selretro.smallpapershell.bean.RechargeListBean

class RechargeAdapter(context: Context, resources: MutableList<RechargeListBean.DataBean>, layout: Int)
    : MJBaseAdapter<RechargeListBean.DataBean>(context, resources, layout) {

    /**
     * Starts at 0, so the first amount is shown as chosen before any tap.
     */
    private var isSelect = 0 //当前选中的金额的位置

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: RechargeListBean.DataBean, position: Int) {
        // A null money or giveMoney leaves only the label, for example 送元.
        holder.setText(R.id.tvMoney, (t.money ?: "") + "元").setText(R.id.tvGiveMoney, "送" + (t.giveMoney ?: "") + "元")
            .setBackgroundColor(R.id.llRecharge, ContextCompat.getColor(mContext, if (position == isSelect) R.color.colorThemeLight else R.color.white_f5))
    }

    /**
     * getItem throws for an out-of-range position, and by then isSelect has already changed.
     */
    fun checkCategoryWithRefresh(position: Int): RechargeListBean.DataBean {
        isSelect = position
        notifyDataSetChanged()
        return getItem(position)
    }
}
