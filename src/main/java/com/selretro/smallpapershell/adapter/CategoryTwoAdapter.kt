/*
 * Shows price categories as a single-select column: the row at isSelect is highlighted, and each
 * selection method moves isSelect, redraws, and returns the chosen PriceList to the caller.
 */
package com.selretro.smallpapershell.adapter

import android.content.Context
import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.selretro.smallpapershell.R
import com.selretro.smallpapershell.base.MJBaseAdapter
import com.selretro.smallpapershell.base.MJBaseViewHolder
import com.selretro.smallpapershell.bean.GoodsPriceBean

class CategoryTwoAdapter(context: Context, resources: MutableList<GoodsPriceBean.PriceList>, layout: Int)
    : MJBaseAdapter<GoodsPriceBean.PriceList>(context, resources, layout) {

    private var isSelect = 0 //当前选中的分类的位置

    /**
     * The row at isSelect gets a white background and theme text, and every other row gets
     * white_f5 and color_3; with isSelect 2, only row 2 is highlighted.
     */
    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: GoodsPriceBean.PriceList, position: Int) {
        holder.setText(R.id.categoryName, t.name ?: "").setBackgroundColor(R.id.categoryName,
            ContextCompat.getColor(mContext, if (position == isSelect) R.color.white else R.color.white_f5))
            .setTextColor(R.id.categoryName, ContextCompat.getColor(mContext, if (position == isSelect) R.color.colorThemeLight else R.color.color_3))
    }

    fun checkCategoryWithRefresh(position: Int): GoodsPriceBean.PriceList {
        isSelect = position
        // Rebinds every row so the old selection also loses its highlight, not just the new row
        // gaining it.
        notifyDataSetChanged()
        return getItem(position)
    }

    //跳转到首页分类，设置选中
    fun findHomeClassifyPosition(id: String): GoodsPriceBean.PriceList? {
        val size = resource.size
        for (position in 0 until size) {
            // The first row whose name equals id wins; with no match, isSelect stays unchanged and
            // null is returned.
            if (TextUtils.equals(resource[position].name, id)) {
                isSelect = position
                notifyDataSetChanged()
                return resource[position]
            }
        }
        return null
    }

    fun updateData(data: MutableList<GoodsPriceBean.PriceList>, position: Int): GoodsPriceBean.PriceList {
        // Set before the base update so any redraw it triggers already uses the new position.
        isSelect = position
        super.updateData(data)
        return getItem(position)
    }

}
