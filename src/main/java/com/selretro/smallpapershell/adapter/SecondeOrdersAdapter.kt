/*
 * Order list where each row shows the order's number, phone, time, remark, price and weight. It
 * also contains a nested list of the order's goods. That nested list is rebuilt from dataContent
 * every time the row is bound.
 */
package com.selretro.smallpapershell.adapter

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selretro.smallpapershell.R
import com.selretro.smallpapershell.base.MJBaseAdapter
import com.selretro.smallpapershell.base.MJBaseViewHolder
import com.selretro.smallpapershell.bean.SecondOrderBean

class SecondeOrdersAdapter(context: Context, resources: MutableList<SecondOrderBean.DataBean>, layout: Int)
    : MJBaseAdapter<SecondOrderBean.DataBean>(context, resources, layout) {

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: SecondOrderBean.DataBean, position: Int) {
        holder.setText(R.id.tvOrderSn, "订单号码：" + (t.sn ?: "")).setText(R.id.tvPhone, "联系电话：" + (t.tel ?: ""))
            .setText(R.id.tvTime, "下单时间：" + (t.userAddTime ?: "")).setText(R.id.tvRemark, "备注：" + (t.remarks ?: ""))
            .setText(R.id.tvMoney, "¥" + (t.money ?: "")).setText(R.id.tvWeight, (t.totalWeight ?: "") + "kg")
        //订单中的商品
        val rvGoods = holder.getView(R.id.rvGoods) as RecyclerView
        // A new layout manager is set on every bind and replaces the one from the order this
        // recycled row showed before.
        rvGoods.layoutManager = LinearLayoutManager(mContext)
        // A new MyOrderItemAdapter is built on each bind, so a recycled row shows only the current
        // order's goods; a null dataContent gives an empty list.
        rvGoods.adapter = MyOrderItemAdapter(mContext, t.dataContent?.toMutableList() ?: mutableListOf(), R.layout.adapter_goods)
    }
}
