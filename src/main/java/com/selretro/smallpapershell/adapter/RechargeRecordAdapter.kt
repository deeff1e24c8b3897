/*
 * Shows recharge history rows, each with its order number, amount paid, bonus and time, under
 * fixed Chinese labels. Only convert is needed because MJBaseAdapter handles inflating and click
 * wiring.
 */
package com.selretro.smallpapershell.adapter

import android.content.Context

import com.selretro.smallpapershell.R
import com.selretro.smallpapershell.base.MJBaseAdapter
import com.selretro.smallpapershell.base.MJBaseViewHolder
import com.selretro.smallpapershell.bean.RechargeRecordBean

class RechargeRecordAdapter(context: Context, resources: MutableList<RechargeRecordBean.DataBean>, layout: Int)
    : MJBaseAdapter<RechargeRecordBean.DataBean>(context, resources, layout) {

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: RechargeRecordBean.DataBean, position: Int) {
        // A null field prints as empty text after its label, so a row never shows the word null.
        holder.setText(R.id.tvNum, "充值单号：" + (t.num ?: "")).setText(R.id.tvRechargeNum, "充值金额：¥" + (t.recharge_num ?: ""))
            .setText(R.id.tvGiveNum, "赠送金额：¥" + (t.give_num ?: "")).setText(R.id.tvTime, t.add_time ?: "")
    }
}
