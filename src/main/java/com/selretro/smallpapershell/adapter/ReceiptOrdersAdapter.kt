/*
 * Binds each receipt order to a card whose status label and confirm button text are both chosen
 * from the status code. Navigation, confirm and phone taps are forwarded with the row position to
 * the one BtnClickListener set through setOnItemBtnClickListener.
 */
package com.selretro.smallpapershell.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import com.selretro.smallpapershell.R
import com.selretro.smallpapershell.base.MJBaseAdapter
import com.selretro.smallpapershell.base.MJBaseViewHolder
import com.selretro.smallpapershell.bean.ReceiptBean

class ReceiptOrdersAdapter(context: Context, resources: MutableList<ReceiptBean.DataBean.ListBean>, layout: Int)
    : MJBaseAdapter<ReceiptBean.DataBean.ListBean>(context, resources, layout) {

    /**
     * Must be registered before any button is tapped, since each handler dereferences it with !!.
     */
    private var mItemClickListener: BtnClickListener? = null

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: ReceiptBean.DataBean.ListBean, position: Int) {
        // km gets the unit appended, e.g. 3 becomes "3km"; tvType maps status codes 2 to 6 to
        // fixed labels and any other value to "未知".
        holder.setText(R.id.tvOrderName, t.sn ?: "").setText(R.id.tvKm, "${t.km}km")
            .setText(R.id.tvYygoods, t.book_kind ?: "").setText(R.id.tvName, t.username ?: "")
            .setText(R.id.tvTime, t.apply_time ?: "").setText(R.id.tvAddress, t.detail_address ?: "")
            .setText(R.id.tvAllocateTime, t.allocate_time ?: "").setText(R.id.tvRemark, t.remark.toString())
            .setText(
                R.id.tvType,
                if (t.status == 2) "收货中" else if (t.status == 3) "已拿货" else if (t.status == 4) "已完成" else if (t.status == 5) "待上门" else if (t.status == 6) "已关闭" else "未知"
            )
        val btnPick = holder.getView(R.id.tvNavigation) as TextView
        btnPick.setOnClickListener { v ->
            mItemClickListener!!.onItemClickNavigation(v, position)
        }
        // The confirm listener is attached whatever the status, so taps on a completed or closed
        // order still reach onItemClickConfirm.
        val btnComplete = holder.getView(R.id.tvConfirm) as TextView
        btnComplete.setOnClickListener { v ->
            mItemClickListener!!.onItemClickConfirm(v, position)
        }
        // Uses the same codes as tvType, except status 2, where the button reads "确认收货" instead of
        // "收货中"; each branch sets the text, so a recycled view never keeps an old label.
        if (t.status == 2) {
            btnComplete.text = "确认收货"
        } else if (t.status == 3) {
            btnComplete.text = "已拿货"
        } else if (t.status == 4) {
            btnComplete.text = "已完成"
        } else if (t.status == 5) {
            btnComplete.text = "待上门"
        } else if (t.status == 6) {
            btnComplete.text = "已关闭"
        } else {
            btnComplete.text = "未知"
        }
        val btnPhone = holder.getView(R.id.tvPhone) as TextView
        btnPhone.setOnClickListener { v ->
            mItemClickListener!!.onItemClickPhone(v, position)
        }
    }

    interface BtnClickListener {
        fun onItemClickNavigation(view: View, position: Int)
        fun onItemClickConfirm(view: View, position: Int)
        fun onItemClickPhone(view: View, position: Int)
    }

    fun setOnItemBtnClickListener(listener: BtnClickListener) {
        mItemClickListener = listener
    }
}
