/*
 * Drives the rider-order, recharge and recharge-record screens against the backend server, which
 * AppTest resets before each test. It checks the text shown for each order status, the toast and
 * finishing that follow each pay result code, and the empty first page when there is no network.
 * Answers arrive off the main thread, so each check waits on the main looper, and each loop pass
 * tears its activity down before the next pass.
 */
package com.selretro.smallpapershell

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selretro.smallpapershell.activity.ReceivingOrdersActivity
import com.selretro.smallpapershell.activity.RechargeActivity
import com.selretro.smallpapershell.activity.RechargeRecordActivity
import com.selretro.smallpapershell.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Branches that the personal centre and the screens it opens rest on. */
@RunWith(RobolectricTestRunner::class)
class PersonalRulesTest : AppTest() {


    /**
     * Runs after every test and sets the pay result code back to -2, so a code left by one test
     * does not carry into the next.
     */
    @After
    fun payAnswerBack() {
        WXAPIFactory.nextPayErrCode = -2
    }

    @Test
    fun riderOrderShowsTheTextOfEachStatus() {
        // Each pass sets the status on this first riderOrders record before a fresh activity is
        // built, so the screen loads the new value. Status 9 checks the text for a code outside 1
        // to 6.
        val order = Backend.server.state().getAsJsonArray("riderOrders")[0].asJsonObject
        mapOf(
            "1" to "已下单", "2" to "骑手计算完毕", "3" to "订单发送失败", "4" to "订单发送成功",
            "5" to "用户确认失败", "6" to "用户确认成功", "9" to "未知"
        ).forEach { (status, text) ->
            order.addProperty("status", status)
            val intent = Intent(app, ReceivingOrdersActivity::class.java).putExtra("data", "SPS-ORDER-0001")
            val controller = Robolectric.buildActivity(ReceivingOrdersActivity::class.java, intent).setup()
            val shown = controller.get().findViewById<TextView>(R.id.tvOrderStatus)
            waitFor("status $status") { shown.text.toString() == "订单状态：$text" }
            controller.pause().stop().destroy()
        }
    }

    @Test
    fun rechargeTellsEachWeChatAnswer() {
        listOf(-1 to "支付失败", -2 to "用户取消支付", 0 to "支付成功").forEach { (code, text) ->
            WXAPIFactory.nextPayErrCode = code
            val controller = Robolectric.buildActivity(RechargeActivity::class.java).setup()
            val recharge = controller.get()
            // The click below should act on loaded amounts, so this waits until the list holds
            // three items.
            waitFor("amounts") { recharge.findViewById<RecyclerView>(R.id.mRecyclerView).adapter!!.itemCount == 3 }
            recharge.findViewById<View>(R.id.tvRecharge).performClick()
            // peek leaves the intent queued. The next line takes it with nextStartedActivity and
            // builds the pay result activity from it.
            waitFor("WeChat answer") { shadowOf(app).peekNextStartedActivity() != null }
            Robolectric.buildActivity(WXPayEntryActivity::class.java, shadowOf(app).nextStartedActivity).setup()
            waitForToast(text)
            // Only code 0 finishes the recharge screen, while -1 and -2 leave it open.
            assertEquals(code == 0, recharge.isFinishing)
            controller.pause().stop().destroy()
        }
    }

    @Test
    fun rechargeRecordsSayNoNetworkWhenOffline() {
        // A null active network makes the device look offline. The list then stays empty and page
        // stays at 1.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val records = Robolectric.buildActivity(RechargeRecordActivity::class.java).setup().get()
        waitForToast("暂无网络")
        assertEquals(0, records.findViewById<RecyclerView>(R.id.ordersView).adapter!!.itemCount)
        assertEquals(1, records.page)
    }
}
