/*
 * Binds each message to a row of title, time and content; any null field is set to empty text
 * rather than left with the previous row's value.
 */
package com.selretro.smallpapershell.adapter

import android.content.Context

import com.selretro.smallpapershell.R
import com.selretro.smallpapershell.base.MJBaseAdapter
import com.selretro.smallpapershell.base.MJBaseViewHolder
import com.selretro.smallpapershell.bean.MessageBean

class MessageAdapter(context: Context, resources: MutableList<MessageBean.DataBean>, layout: Int)
    : MJBaseAdapter<MessageBean.DataBean>(context, resources, layout) {

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: MessageBean.DataBean, position: Int) {
        holder.setText(R.id.tvTitle, t.title ?: "").setText(R.id.tvTime, t.add_time ?: "")
            .setText(R.id.tvContent, t.content ?: "")
    }
}
