/*
 * Permission helper. create takes the permissions, callback stores the answer handler, and request
 * asks only for those not yet granted. A pending request is kept under its own request code until
 * BaseAppActivity passes the result back. The static map and counter are shared by all requests.
 */
package com.selretro.smallpapershell.tools

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * 动态权限申请：全部已授权时直接回调 true，否则申请后由页面的 onRequestPermissionsResult 回调结果
 */
class EasyPermissions private constructor(private val permissions: Array<out String>) {

    private var callback: ((Boolean) -> Unit)? = null

    fun callback(callback: (Boolean) -> Unit): EasyPermissions {
        this.callback = callback
        return this
    }

    fun request(activity: Activity) {
        val denied = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        // When everything is already granted, the callback runs at once and nothing is kept
        // pending.
        if (denied.isEmpty()) {
            callback?.invoke(true)
            return
        }
        // Each request gets a new code counting up from 1, so requests waiting at the same time
        // never share an entry.
        val requestCode = nextRequestCode++
        pending[requestCode] = this
        ActivityCompat.requestPermissions(activity, denied.toTypedArray(), requestCode)
    }

    companion object {
        private val pending = mutableMapOf<Int, EasyPermissions>()
        private var nextRequestCode = 1

        fun create(vararg permissions: String): EasyPermissions = EasyPermissions(permissions)

        fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
            // remove makes each answer run once, and an unknown code is ignored. An empty
            // grantResults, which an interrupted request can give, counts as denied.
            pending.remove(requestCode)?.callback?.invoke(
                grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            )
        }
    }
}
