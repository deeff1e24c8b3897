/*
 * Base of the result beans; isSuccess is true only when status is exactly "1".
 */
package com.selretro.smallpapershell.bean

import android.text.TextUtils

open class BaseResult {

    var status: String = "" // 1 成功， 0失败
    var msg: String = "" // 错误信息

    val isSuccess: Boolean get() {
        return TextUtils.equals("1", status)
    }
}
