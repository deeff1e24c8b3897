/*
 * Places a phone call by wrapping the number in a tel: URI on an ACTION_CALL intent and launching
 * it from the given context.
 */
package com.selretro.smallpapershell.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

class Utils {
    companion object {
        fun callPhone(mContext: Context, phoneNum: String) {
            // ACTION_CALL needs the CALL_PHONE permission, and startActivity throws
            // SecurityException without it.
            val intent = Intent(Intent.ACTION_CALL)
            val data = Uri.parse("tel:${phoneNum}")
            intent.data = data
            mContext.startActivity(intent)
        }
    }

}
