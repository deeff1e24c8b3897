/*
 * Lets pages send tagged messages to each other, and the companion constants are the tags passed
 * to sendMessage.
 */
package com.selretro.smallpapershell.imp

//页面页面之间的消息收发处理等
interface PageMessageCallback {
    //消息回调
    fun sendMessage(tag: String, bean: Any)

    companion object {
        const val showClassify = "showClassify"

        const val finishPage = "finishPage"

        const val showHome = "showHome"
    }
}
