/*
 * Base class for RecyclerView adapters that use one row layout and MJBaseViewHolder. It inflates
 * each row and wires the row click to the optional listener. It then calls convert with the item
 * at that position, so subclasses only bind data. The list in resource is the only source of items
 * and counts.
 */
package com.selretro.smallpapershell.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表适配器的基类：子类只需在 convert 中绑定一行
 */
abstract class MJBaseAdapter<T>(private val context: Context, var resource: MutableList<T>, private val layout: Int) :
    RecyclerView.Adapter<MJBaseViewHolder>() {

    private var mItemClickListener: MJItemClickListener? = null

    abstract fun convert(mContext: Context, holder: MJBaseViewHolder, t: T, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MJBaseViewHolder {
        return MJBaseViewHolder(LayoutInflater.from(context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: MJBaseViewHolder, position: Int) {
        // The listener is read when the click happens, so a listener set after binding still gets
        // clicks.
        holder.itemView.setOnClickListener { mItemClickListener?.onItemClick(it, position) }
        convert(context, holder, resource[position], position)
    }

    override fun getItemCount(): Int = resource.size

    /**
     * Throws IndexOutOfBoundsException for a position outside resource.
     */
    fun getItem(position: Int): T = resource[position]

    open fun updateData(data: List<T>) {
        // Copies data into a new list, so later changes to the caller's list do not reach the
        // adapter.
        resource = ArrayList(data)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: MJItemClickListener) {
        mItemClickListener = listener
    }

    interface MJItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
