/*
 * Loads each string, used as an image source, into the row's image view with Glide, and shows
 * ic_banner_product_default when loading fails.
 */
package com.selretro.smallpapershell.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selretro.smallpapershell.R
import com.selretro.smallpapershell.base.MJBaseAdapter
import com.selretro.smallpapershell.base.MJBaseViewHolder

class ImageAdapter(context: Context, resources: MutableList<String>, layout: Int)
    : MJBaseAdapter<String>(context, resources, layout) {

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: String, position: Int) {
        // dontAnimate turns off Glide's transition, so recycled rows switch images without a fade.
        Glide.with(mContext).load(t).apply(
            RequestOptions()
                .error(R.drawable.ic_banner_product_default)
                .dontAnimate()
        ).into(holder.getView(R.id.image) as ImageView)
    }
}
