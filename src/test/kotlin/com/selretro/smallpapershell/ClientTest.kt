/*
 * Runs the Retrofit client against the test backend to check three things. It checks download
 * progress callbacks and the fixed request headers. It also checks how HomeModel.errorEncode turns
 * each failure type into a user-facing Chinese message, and that an unreachable server reaches a
 * model callback as the network message.
 */
package com.selretro.smallpapershell

import com.google.gson.JsonParseException
import com.selretro.smallpapershell.bean.LoginBean
import com.selretro.smallpapershell.client.Client
import com.selretro.smallpapershell.client.Fault
import com.selretro.smallpapershell.client.OnProgressResponseListener
import com.selretro.smallpapershell.imp.API
import com.selretro.smallpapershell.imp.BaseCallback
import com.selretro.smallpapershell.model.HomeModel
import com.selretro.smallpapershell.model.LoginModel
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/** The HTTP client — download progress, common headers, error messages. */
@RunWith(RobolectricTestRunner::class)
class ClientTest : AppTest() {

    @Test
    fun downloadReportsProgressToTheEnd() {
        val progress = mutableListOf<Triple<Long, Long, Boolean>>()
        // The progress listener is passed to create, so every response body read through this API
        // reports its bytes.
        val api = Client.INSTANCE.create("https://backend.example", API::class.java, object : OnProgressResponseListener {
            override fun onError() {}
            override fun onResponseProgress(bytesRead: Long, contentLength: Long, done: Boolean) {
                progress += Triple(bytesRead, contentLength, done)
            }
        })
        // blockingFirst waits for the first emission, so progress is complete when the assertions
        // run.
        val records = api.getUserRechargeLog(Client.INSTANCE.responseBodyFnc(mapOf("staff_id" to "1", "pages" to 1, "pageSize" to 10))).blockingFirst()
        assertEquals(10, records.data!!.size)
        // The content length comes from the first callback. It must be positive, so the body had a
        // declared length.
        val length = progress.first().second
        assertTrue(length > 0)
        // The first callback marked done must report all bytes read, for example (length, length,
        // true).
        assertEquals(Triple(length, length, true), progress.first { it.third })
    }

    @Test
    fun requestsCarryTheCommonHeaders() {
        Client.INSTANCE.create("https://api.example", API::class.java).getScanCode("100").blockingFirst()
        // Header names are looked up in lower case.
        val headers = Backend.server.lastHeaders()
        assertEquals("application/json;charset=utf-8", headers["content-type"])
        assertEquals("keep-alive", headers["connection"])
        assertEquals("*/*", headers["accept"])
    }

    @Test
    fun errorsBecomeMessages() {
        val model = HomeModel()
        assertEquals("网络中断，请检查您的网络状态", model.errorEncode(SocketTimeoutException()))
        assertEquals("网络中断，请检查您的网络状态", model.errorEncode(ConnectException()))
        assertEquals("无效链接 404", model.errorEncode(Fault(404, "x")))
        assertEquals("服务异常 500", model.errorEncode(Fault(500, "x")))
        assertEquals("服务异常 501", model.errorEncode(Fault(501, "x")))
        assertEquals("余额不足", model.errorEncode(Fault(403, "余额不足")))
        assertEquals("请检查您的网络状态", model.errorEncode(UnknownHostException()))
        assertEquals("数据解析失败", model.errorEncode(JsonParseException("bad")))
        for ((code, text) in listOf(404 to "无效链接 404", 500 to "服务异常 500", 501 to "服务异常 501")) {
            // An HttpException built from an error Response maps to the same texts as a Fault with
            // that code.
            assertEquals(text, model.errorEncode(HttpException(Response.error<Any>(code, ResponseBody.create(null, "")))))
        }
        assertEquals("boom", model.errorEncode(IllegalStateException("boom")))
        // A null throwable gives an empty message rather than failing.
        assertEquals("", model.errorEncode(null))
    }

    @Test
    fun unreachableServerGivesTheNetworkMessage() {
        // The model is built inside offline, so its calls go to a server that cannot be reached.
        val model = offline { LoginModel() }
        var error: String? = null
        model.login("zhangsan", "123456", object : BaseCallback<LoginBean.DataBean> {
            override fun onSuccess(result: LoginBean.DataBean) {}
            override fun onError(message: String) { error = message }
        })
        waitFor("error") { error != null }
        assertEquals("网络中断，请检查您的网络状态", error)
    }
}
