/*
 * Row holder that caches view lookups by id. Its setters return the holder, so a bind can chain
 * several changes on one row.
 */
package com.selretro.smallpapershell.base

import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class MJBaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val mViews = SparseArray<View>()

    fun getView(viewId: Int): View {
        // findViewById runs at most once per id for each row; later calls read the cache.
        return mViews[viewId] ?: itemView.findViewById<View>(viewId).also { mViews.put(viewId, it) }
    }

    fun setText(viewId: Int, text: String): MJBaseViewHolder {
        (getView(viewId) as TextView).text = text
        return this
    }

    fun setTextColor(viewId: Int, color: Int): MJBaseViewHolder {
        (getView(viewId) as TextView).setTextColor(color)
        return this
    }

    fun setBackgroundColor(viewId: Int, color: Int): MJBaseViewHolder {
        getView(viewId).setBackgroundColor(color)
        return this
    }
}
