/*
 * Receives download progress: bytes read, total length and a completion flag.
 */
package com.selretro.smallpapershell.client

// 响应下载进度监听
interface OnProgressResponseListener {
    fun onError()
    fun onResponseProgress(
        bytesRead: Long, contentLength: Long,
        done: Boolean
    )
}
