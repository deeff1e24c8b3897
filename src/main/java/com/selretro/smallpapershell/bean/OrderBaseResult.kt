/*
 * Standalone result holder with mutable success, message and code; isSuccess only reads success.
 */
package com.selretro.smallpapershell.bean

open class OrderBaseResult {

    var success = false
    var message = ""
    var code = ""

    val isSuccess: Boolean get() {
        return success
    }
}
