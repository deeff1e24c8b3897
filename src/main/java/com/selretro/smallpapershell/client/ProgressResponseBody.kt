/*
 * Wraps a response body so that each read from its source reports the running byte total, the
 * content length and whether the stream has ended. A read failure is also reported. Type and
 * length come from the wrapped body, and -1 means the length is unknown.
 */
package com.selretro.smallpapershell.client

import java.io.IOException
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio

/**
 * 读取响应体时回报下载进度
 */
class ProgressResponseBody(
    private val responseBody: ResponseBody?,
    private val listener: OnProgressResponseListener
) : ResponseBody() {

    /**
     * Created once and lazily, so every source() call shares one stream and one running total; !!
     * throws when the wrapped body is null.
     */
    private val bufferedSource: BufferedSource by lazy {
        Okio.buffer(object : ForwardingSource(responseBody!!.source()) {
            var totalBytesRead = 0L

            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = try {
                    super.read(sink, byteCount)
                } catch (e: IOException) {
                    // The listener hears of the failure before the exception goes on to the
                    // reader.
                    listener.onError()
                    throw e
                }
                // The end read, which returns -1, adds nothing but still reports with done true;
                // for example, 100 bytes give 100, then 100 with done.
                if (bytesRead != -1L) totalBytesRead += bytesRead
                listener.onResponseProgress(totalBytesRead, contentLength(), bytesRead == -1L)
                return bytesRead
            }
        })
    }

    override fun contentType(): MediaType? = responseBody?.contentType()

    override fun contentLength(): Long = responseBody?.contentLength() ?: -1L

    override fun source(): BufferedSource = bufferedSource
}
