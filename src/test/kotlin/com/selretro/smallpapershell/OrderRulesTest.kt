/*
 * Pins the status and button texts that the receipt list adapter and the receipt details screen
 * show for each status code. It also checks that several models report a backend refusal, or a
 * failed connection, through BaseCallback.onError with a message. The answer helper turns each
 * callback into one string, so many calls can be compared at once.
 */
package com.selretro.smallpapershell

import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView
import com.selretro.smallpapershell.activity.ReceiptDetailsActivity
import com.selretro.smallpapershell.activity.ReceiptDetailsActivityOrderDetailsClosure
import com.selretro.smallpapershell.adapter.ReceiptOrdersAdapter
import com.selretro.smallpapershell.bean.GoodsBean
import com.selretro.smallpapershell.bean.OrderDetailsBean
import com.selretro.smallpapershell.bean.ReceiptBean
import com.selretro.smallpapershell.imp.BaseCallback
import com.selretro.smallpapershell.manager.SharedPreferencesManager
import com.selretro.smallpapershell.model.HomeModel
import com.selretro.smallpapershell.model.NewModel
import com.selretro.smallpapershell.model.PersonalModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The status and button texts of the receipt screens, and the models' answer to a backend refusal or a network failure. */
@RunWith(RobolectricTestRunner::class)
class OrderRulesTest : AppTest() {


    @Test
    fun receiptOrdersAdapterNamesEachStatusAndItsButton() {
        val statuses = listOf(2, 3, 4, 5, 6, 0)
        // Each bean has only its status set, so the texts come from the status alone.
        val adapter = ReceiptOrdersAdapter(app, statuses.map { s -> ReceiptBean.DataBean.ListBean().apply { status = s } }.toMutableList(),
            R.layout.adapter_receipt_orders)
        val parent = FrameLayout(app)
        val texts = statuses.indices.map { i ->
            val row = adapter.createViewHolder(parent, 0).also { adapter.bindViewHolder(it, i) }.itemView
            row.findViewById<TextView>(R.id.tvType).text.toString() to row.findViewById<TextView>(R.id.tvConfirm).text.toString()
        }
        // Only status 2 gets a different button text (确认收货); 0 falls back to 未知.
        assertEquals(listOf("收货中" to "确认收货", "已拿货" to "已拿货", "已完成" to "已完成", "待上门" to "待上门",
            "已关闭" to "已关闭", "未知" to "未知"), texts)
    }

    @Test
    fun receiptDetailsNameEachStatusAndItsButton() {
        val intent = Intent(app, ReceiptDetailsActivity::class.java).putExtra("order_id", "202")
        // Built with order 202 so the screen loads once on its own.
        val details = Robolectric.buildActivity(ReceiptDetailsActivity::class.java, intent).setup().get()
        val status = details.findViewById<TextView>(R.id.tvStatus)
        val button = details.findViewById<TextView>(R.id.tvConfirm)
        // Waiting for the first load means that load cannot later overwrite the texts set by the
        // direct callbacks.
        waitFor("details") { status.text.isNotEmpty() }
        val texts = listOf("1", "2", "3", "4", "5", "6", "9").map { s ->
            ReceiptDetailsActivityOrderDetailsClosure(details).onSuccess(OrderDetailsBean.DataBean().apply {
                statusX = s
                imgs = mutableListOf()
                custom_price = mutableListOf()
            })
            status.text.toString() to button.text.toString()
        }
        // Statuses 1 and 2 keep 确认收货, and every later or unknown one shows 已收货; 3 and 4 both read
        // 已拿货.
        assertEquals(listOf("已预约" to "确认收货", "待上门" to "确认收货", "已拿货" to "已收货", "已拿货" to "已收货",
            "已完成" to "已收货", "已关闭" to "已收货", "未知" to "已收货"), texts)
    }

    /** What the model answers through its callback: "ok" on success, else the onError message. */
    private fun <T> answer(call: (BaseCallback<T>) -> Unit): String {
        // Stays null until either callback fires, which is what the wait below checks.
        var answer: String? = null
        call(object : BaseCallback<T> {
            override fun onSuccess(result: T) {
                answer = "ok"
            }

            override fun onError(message: String) {
                answer = message
            }
        })
        waitFor("answer") { answer != null }
        return answer!!
    }

    @Test
    fun modelsTurnBackendRefusalIntoOnErrorWithMessage() {
        val home = HomeModel()
        val personal = PersonalModel()
        val goods = mutableListOf(GoodsBean("黄纸板", "11", "1.20", "1", "1.2"))
        // An unknown id (999) and a status that forbids the action each come back as the backend's
        // message.
        assertEquals("订单不存在", answer { home.receivingInfo("999", it) })
        assertEquals("接单失败", answer { home.acceptOrder("201", it) })
        assertEquals("拒单失败", answer { home.refuseOrder("201", it) })
        assertEquals("订单不存在", answer { personal.orderDetails("999", it) })
        // Order 204 is already finished, so confirming receipt is refused.
        assertEquals("订单当前状态不能确认收货", answer { personal.affirmOrder("204", "1.2", goods, "", it) })
        SharedPreferencesManager.putString("", "99")
        assertEquals("员工不存在", answer { home.singleStation(it) })
        assertEquals("员工不存在", answer { personal.receiptOrder("0", it) })
    }

    @Test
    fun modelsTellANetworkFailureThroughOnError() {
        // The models are built inside offline, so every request fails to connect.
        val (home, personal, new) = offline { Triple(HomeModel(), PersonalModel(), NewModel()) }
        val goods = mutableListOf(GoodsBean("黄纸板", "11", "1.20", "1", "1.2"))
        val answers = listOf(
            answer { home.acceptOrder("101", it) }, answer { home.refuseOrder("101", it) },
            answer { personal.personStat(it) }, answer { personal.receiptOrder("0", it) }, answer { personal.getMsg(it) },
            answer { personal.orderDetails("201", it) }, answer { personal.affirmOrder("201", "1.2", goods, "", it) },
            answer { personal.staffInfoSave(it) }, answer { personal.staffInfoSave1("1", 1, "", "张三", "13800000001", "1990-01-01", it) },
            answer { personal.statistics("2024-01-01", "2024-01-02", it) }, answer { personal.getStaffUserInfo(it) },
            answer { personal.getSaveTakeStatus("1", it) }, answer { personal.getRechargeList(it) },
            answer { personal.getUserRechargeLog(1, it) }, answer { personal.getUserRecharge("1", "1", it) },
            answer { personal.getOrderGoPay("PAY1", "1", it) }, answer { new.getScanCode("100", it) },
            answer { new.getHorsemanOrderList("1", 1, it) }, answer { new.getHorsemanOrder("SPS-ORDER-0001", it) },
            answer { new.getGoodsPrice("1", it) }, answer { new.getHorsemanAddOrder("5001", listOf(), it) }
        )
        // All 21 calls must give the same network message, none "ok".
        assertEquals(List(answers.size) { "网络中断，请检查您的网络状态" }, answers)
    }
}
