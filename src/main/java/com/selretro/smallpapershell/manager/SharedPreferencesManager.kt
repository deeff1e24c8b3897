/*
 * Wraps one named preferences file for app-wide string settings, all read and written through the
 * application context. The constants are the keys used in that file.
 */
package com.selretro.smallpapershell.manager

import android.text.TextUtils

import com.selretro.smallpapershell.safe.EasyCore
import com.selretro.smallpapershell.utils.SharedPreferencesUtils

object SharedPreferencesManager {

    //app的首次进入
    const val FIRSTStart = "FIRSTStart"
    //共享存储的文件名称
    const val fileName = "SPSSetting"
    //地址
    const val address = "address"
    //经度
    const val lng = "lng"
    //纬度
    const val lat = "lat"
    //登录后收单的员工的id
    const val cashierIdKey = "cashierId"
    const val staffId = ""

    //city id
    const val cityId = "CityId"
    fun putString(key: String, value: String): Boolean {
        return SharedPreferencesUtils.putCommit(EasyCore.applicationContext, key, value, fileName)
    }

    fun loadString(key: String, default: String): String {
        // The result is cast with as String, so a stored value of another type throws
        // ClassCastException.
        return SharedPreferencesUtils.get(EasyCore.applicationContext, key, default, fileName) as String
    }

    fun checkLogin(): Boolean {
        // Returns true while nothing non-empty is stored under FIRSTStart, because a missing key
        // yields the default "".
        return TextUtils.isEmpty(loadString(FIRSTStart, ""))
    }

    fun clear() {
        SharedPreferencesUtils.clear(EasyCore.applicationContext, fileName)
    }
}
