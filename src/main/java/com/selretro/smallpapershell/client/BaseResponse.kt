/*
 * Wraps a server reply; isSuccess holds only when status equals 200.
 */
package com.selretro.smallpapershell.client

class BaseResponse<T> {

    // 状态码
    var status: Int = 0
    // 提示信息
    var message: String? = null
    // 数据
    var data: T? = null

    val isSuccess: Boolean
        get() = status == 200
}
