package com.selretro.smallpapershell.bean

open class OrderBaseResult {

    var success = false
    var message = ""
    var code = ""

    fun isSuccess(): Boolean {
        return success
    }
}
