/*
 * Click listener that stores the result's user phone number on the activity, then requests the
 * CALL_PHONE permission.
 */
package com.selretro.smallpapershell.activity

import android.Manifest
import android.view.View

import com.selretro.smallpapershell.bean.OrderDetailsBean
import com.selretro.smallpapershell.tools.EasyPermissions

class ReceiptDetailsActivityPhoneClosure(private val owner: ReceiptDetailsActivityOrderDetailsClosure,
                        private val result: OrderDetailsBean.DataBean) : View.OnClickListener {
    override fun onClick(v: View) {
        // Stored before the request, since the activity's callback reads phone only after
        // permission is granted.
        owner.activity.phone = result.usermobile!!
        EasyPermissions.create(Manifest.permission.CALL_PHONE).callback(owner.activity.callback).request(owner.activity.mContext)
    }
}
