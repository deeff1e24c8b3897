/*
 * Tells whether the active network is connected, using EasyCore's application context; having no
 * active network counts as not connected.
 */
package com.selretro.smallpapershell.utils

import android.content.Context
import android.net.ConnectivityManager
import com.selretro.smallpapershell.safe.EasyCore

object NetworkUtils {
    //是否有网络连接
    fun isConnected(): Boolean {
        val cm = EasyCore.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo?.isConnected == true
    }
}
