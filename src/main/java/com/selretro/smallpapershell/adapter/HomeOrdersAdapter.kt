/*
 * Binds each pending station order to a card of text fields and three buttons (accept, reject and
 * phone). Taps on these buttons are forwarded with the row position to the single BtnClickListener
 * registered through setOnItemBtnClickListener.
 */
package com.selretro.smallpapershell.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import com.selretro.smallpapershell.R
import com.selretro.smallpapershell.base.MJBaseAdapter
import com.selretro.smallpapershell.base.MJBaseViewHolder
import com.selretro.smallpapershell.bean.SingleStationBean

class HomeOrdersAdapter(context: Context, resources: MutableList<SingleStationBean.DataBean>, layout: Int)
    : MJBaseAdapter<SingleStationBean.DataBean>(context, resources, layout) {

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: SingleStationBean.DataBean, position: Int) {
        holder.setText(R.id.tvOrderNUmber, t.sn ?: "").setText(R.id.tvDistance, t.km ?: "")
            .setText(R.id.tvGoods, t.name ?: "").setText(R.id.tvName, t.username ?: "")
            .setText(R.id.tvTime, t.apply_time ?: "").setText(R.id.tvAddress, t.detail_address ?: "")
            .setText(R.id.tvSite, t.address ?: "").setText(R.id.tvRemark, t.remark.toString())
        // Listeners are replaced on every bind, so a recycled view always reports the position of
        // the row it now shows.
        val btnAccept = holder.getView(R.id.tvAccept) as TextView
        btnAccept.setOnClickListener { v ->
            mItemClickListener!!.onItemClickAccept(v, position)
        }
        val btnReject = holder.getView(R.id.tvReject) as TextView
        btnReject.setOnClickListener { v ->
            mItemClickListener!!.onItemClickReject(v, position)
        }
        val btnPhone = holder.getView(R.id.tvPhone) as TextView
        btnPhone.setOnClickListener { v ->
            mItemClickListener!!.onItemClickPhone(v, position)
        }
    }

    /**
     * Must be set before any button is tapped, because each click handler dereferences it with !!.
     */
    private var mItemClickListener: BtnClickListener? = null

    /**
     * Receivers get the tapped view and the row position, and must look up the item themselves.
     */
    interface BtnClickListener {
        fun onItemClickAccept(view: View, position: Int)
        fun onItemClickReject(view: View, position: Int)
        fun onItemClickPhone(view: View, position: Int)
    }

    fun setOnItemBtnClickListener(listener: BtnClickListener) {
        mItemClickListener = listener
    }
}
