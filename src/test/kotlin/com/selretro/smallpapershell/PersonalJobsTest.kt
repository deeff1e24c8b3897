/*
 * Runs the personal centre and the screens it opens against the test backend. It covers stats, the
 * on-duty switch, cache clearing, the links and logout, as well as staff info editing, statistics,
 * recharge by both payment ways, paged record lists and QR scanning into a rider order. Helpers
 * pick dates in the platform date picker, lay out a window at a fixed size, and fake an upward
 * drag that triggers load-more. Each change is checked both on screen and in the stored backend
 * record.
 */
package com.selretro.smallpapershell

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.selretro.smallpapershell.activity.AddGoodsActivity
import com.selretro.smallpapershell.activity.LoginActivity
import com.selretro.smallpapershell.activity.MainActivity
import com.selretro.smallpapershell.activity.MessageActivity
import com.selretro.smallpapershell.activity.ReceiptActivity
import com.selretro.smallpapershell.activity.ReceiptCountActivity
import com.selretro.smallpapershell.activity.ReceivingOrdersActivity
import com.selretro.smallpapershell.activity.RechargeActivity
import com.selretro.smallpapershell.activity.RechargeRecordActivity
import com.selretro.smallpapershell.activity.SecondActivity
import com.selretro.smallpapershell.activity.SecondOrderActivity
import com.selretro.smallpapershell.activity.StaffInfoActivity
import com.selretro.smallpapershell.adapter.MessageAdapter
import com.selretro.smallpapershell.adapter.ReceiptCountAdapter
import com.selretro.smallpapershell.adapter.RechargeRecordAdapter
import com.selretro.smallpapershell.adapter.SecondeOrdersAdapter
import com.selretro.smallpapershell.dialog.BtnDialog
import com.selretro.smallpapershell.fragment.PersonalFragment
import com.selretro.smallpapershell.manager.SharedPreferencesManager
import com.selretro.smallpapershell.wxapi.WXPayEntryActivity
import com.sevenheaven.iosswitch.ShSwitchView
import com.uuzuche.lib_zxing.activity.CaptureFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.LocalDate

/** The personal centre and the screens it opens. */
@RunWith(RobolectricTestRunner::class)
class PersonalJobsTest : AppTest() {

    /**
     * requireViewById throws if the id is not in the activity's views.
     */
    private fun <T : View> Activity.view(id: Int): T = requireViewById(id)

    @Test
    fun personalCentreShowsStatsSavesSwitchClearsCacheOpensLinksAndLogsOut() {
        grantAll()
        // is_take "0" makes the switch start off.
        record("staff", "1").addProperty("is_take", "0")
        // Clearing CityId first means the wait below passes only once the take status has been
        // loaded.
        SharedPreferencesManager.putString("CityId", "")
        // 2048 bytes show as 2048 / 1024 = 2.00KB.
        File(app.cacheDir, "img.tmp").writeBytes(ByteArray(2048))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ((main.view<ViewGroup>(R.id.mainBottom)).getChildAt(0) as ViewGroup).getChildAt(2).performClick()
        assertEquals(2, main.view<ViewPager>(R.id.viewPagerMain).currentItem)
        val page = main.supportFragmentManager.fragments.filterIsInstance<PersonalFragment>().single().requireView()
        fun text(id: Int) = page.findViewById<TextView>(id).text.toString()
        waitFor("stats") { text(R.id.tvUserName) == "张三" }
        assertEquals(listOf("13800000001", "深圳市福田区莲花街道", "1", "3", "1", "88.50"), listOf(
            R.id.tvUserPhone, R.id.tvUserAddress, R.id.tvTodayOrderNum, R.id.tvAllOrderNum, R.id.tvTodayPraise, R.id.tvBalance
        ).map { text(it) })

        val switch = page.findViewById<ShSwitchView>(R.id.ssvReceivingOrders)
        waitFor("take status") { SharedPreferencesManager.loadString("CityId", "") == "1" } // stored with the switch state
        assertFalse(switch.isOn())
        switch.performClick()
        waitFor("on duty saved") { record("staff", "1")["is_take"].asString == "1" }
        assertTrue(switch.isOn())
        // Turning off duty is refused while orders are unfinished; the switch stays on and is_take
        // stays "1".
        switch.performClick()
        waitForToast("您还有未完成的订单，不能下班")
        assertTrue(switch.isOn())
        assertEquals("1", record("staff", "1")["is_take"].asString)

        assertEquals("2.00KB", text(R.id.cacheValue))
        page.findViewById<View>(R.id.cacheLayout).performClick()
        // Clearing the cache empties the cache directory, and the label becomes 0k.
        assertEquals("0k", text(R.id.cacheValue))
        assertTrue(app.cacheDir.listFiles()!!.isEmpty())

        // Drops earlier started intents, so each link click is matched with its own activity.
        shadowOf(main).clearNextStartedActivities()
        mapOf(
            R.id.tvScanCode to SecondActivity::class.java, R.id.tvRecharge to RechargeActivity::class.java,
            R.id.tvSecondOrder to SecondOrderActivity::class.java, R.id.tvReceipt to ReceiptActivity::class.java,
            R.id.tvMessage to MessageActivity::class.java, R.id.tvStaffInfo to StaffInfoActivity::class.java,
            R.id.tvReceiptCount to ReceiptCountActivity::class.java
        ).forEach { (id, cls) ->
            page.findViewById<View>(id).performClick()
            assertEquals(cls.name, nextStarted(main))
        }
        page.findViewById<View>(R.id.tvPhone).performClick()
        assertEquals("tel:0100-5550123", shadowOf(main).nextStartedActivity.dataString)

        // Logout asks for confirmation. Confirming finishes the main screen and opens the login
        // screen.
        page.findViewById<View>(R.id.tvExit).performClick()
        val dialog = ShadowDialog.getLatestDialog() as BtnDialog
        assertEquals("是否退出登录？", dialog.findViewById<TextView>(R.id.description).text.toString())
        dialog.findViewById<View>(R.id.btn_dialog_start).performClick()
        assertEquals("", SharedPreferencesManager.loadString("", ""))
        assertTrue(main.isFinishing)
        assertEquals(LoginActivity::class.java.name, nextStarted(main))
    }

    @Test
    fun messagesListsTheBackendsMessages() {
        val activity = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        val adapter = activity.view<RecyclerView>(R.id.rvMessage).adapter as MessageAdapter
        waitFor("messages") { adapter.itemCount == 2 }
        assertEquals(listOf("新订单", "系统通知"), (0..1).map { adapter.getItem(it).title })
    }

    private fun pickDate(date: LocalDate) {
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // The date picker counts months from 0, so March (3) is passed as 2.
        picker.updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs the date-set listener before the caller reads the field.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun staffInfoSavesEditsAndThePersonalCentreReloads() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val page = main.supportFragmentManager.fragments.filterIsInstance<PersonalFragment>().single().requireView()
        waitFor("stats") { page.findViewById<TextView>(R.id.tvUserName).text.toString() == "张三" }
        page.findViewById<View>(R.id.tvStaffInfo).performClick()
        val info = started(main, StaffInfoActivity::class.java)
        waitFor("staff info") { info.view<EditText>(R.id.etEmployeeName).text.toString() == "张三" }
        // Man starts checked. Checking woman unchecks it, and the backend then stores sex "0".
        assertTrue(info.view<CheckBox>(R.id.cbMan).isChecked)
        info.view<View>(R.id.cbWoman).performClick()
        assertEquals(listOf(false, true), listOf(R.id.cbMan, R.id.cbWoman).map { info.view<CheckBox>(it).isChecked })
        info.view<View>(R.id.tvBirthday).performClick()
        pickDate(LocalDate.of(1991, 3, 4))
        assertEquals("1991-03-04", info.view<TextView>(R.id.tvBirthday).text.toString())
        info.view<EditText>(R.id.etEmployeeName).setText("张小三")
        info.view<View>(R.id.tvSubmit).performClick()
        waitForToast("修改成功！")
        assertTrue(info.isFinishing)
        val saved = record("staff", "1")
        assertEquals(listOf("张小三", "0", "1991-03-04"), listOf("name", "sex", "birthday").map { saved[it].asString })
        // The personal centre, still open behind the form, shows the new name after the save.
        waitFor("reload") { page.findViewById<TextView>(R.id.tvUserName).text.toString() == "张小三" }
    }

    @Test
    fun receiptStatisticsCountsTheChosenRange() {
        val activity = Robolectric.buildActivity(ReceiptCountActivity::class.java).setup().get()
        val adapter = activity.view<RecyclerView>(R.id.rvReceiptCount).adapter as ReceiptCountAdapter
        // Today's count is 2. A range from three days ago through today gives 7 and four list
        // rows.
        waitFor("today") { activity.view<TextView>(R.id.tvOrderNumber).text.toString() == "接单数量: 2" }
        val today = LocalDate.now()
        activity.view<View>(R.id.tvTime).performClick()
        pickDate(today.minusDays(3))
        activity.view<View>(R.id.tvEndTime).performClick()
        pickDate(today)
        waitFor("range") { activity.view<TextView>(R.id.tvOrderNumber).text.toString() == "接单数量: 7" }
        assertEquals(today.minusDays(3).toString(), activity.view<TextView>(R.id.tvTime).text.toString())
        assertEquals(4, adapter.itemCount)
    }

    @Test
    fun rechargePaysByWeChatAndAlipayAndAsksForAnAmount() {
        val activity = Robolectric.buildActivity(RechargeActivity::class.java).setup().get()
        val grid = activity.view<RecyclerView>(R.id.mRecyclerView)
        waitFor("amounts") { grid.adapter!!.itemCount == 3 }
        // Without layout the grid has no child views for getChildAt.
        layOut(activity)
        assertEquals("50元", (grid.getChildAt(0).findViewById<TextView>(R.id.tvMoney)).text.toString())
        activity.view<View>(R.id.tvRecharge).performClick()
        // WeChat answers by starting WXPayEntryActivity. Building it with that intent delivers the
        // pay result, which leads to the toast 用户取消支付.
        waitFor("WeChat answer") { shadowOf(app).peekNextStartedActivity() != null }
        val answer = shadowOf(app).nextStartedActivity
        assertEquals(WXPayEntryActivity::class.java.name, answer.component?.className)
        Robolectric.buildActivity(WXPayEntryActivity::class.java, answer).setup()
        waitForToast("用户取消支付")

        // The third amount is paid by Alipay, which answers 用户已取消支付.
        grid.getChildAt(2).performClick()
        activity.view<View>(R.id.cbALiPay).performClick()
        activity.view<View>(R.id.tvRecharge).performClick()
        waitForToast("用户已取消支付")
        val orders = Backend.server.state().getAsJsonArray("payOrders").map { it.asJsonObject }
        // Each attempt leaves one unpaid pay order: amount 1 with type 1, then amount 3 with type
        // 2.
        assertEquals(listOf("1/1", "3/2"), orders.map { it["money_id"].asString + "/" + it["pay_type"].asString })
        assertFalse(orders.any { it["paid"].asBoolean })

        Backend.server.state().add("rechargeOptions", JsonArray()) // no amount to choose
        val empty = Robolectric.buildActivity(RechargeActivity::class.java).setup().get()
        empty.view<View>(R.id.tvRecharge).performClick()
        // With no amount to choose, paying asks for one first.
        waitForToast("请选择金额")
    }

    private fun layOut(activity: Activity) {
        val root = activity.window.decorView
        // A fixed 480×800 layout gives the refresh layout a size, so the drag below has
        // coordinates.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 480, 800)
    }

    /** A finger drag upwards on [layout] once its list is scrolled to the end. */
    private fun pullUp(activity: Activity, layout: TwinklingRefreshLayout) {
        val list = layout.getChildAt(0) as RecyclerView
        layOut(activity)
        // Scrolling to the last item and laying out again puts the list at its end, where an
        // upward drag means load more.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        layOut(activity)
        // Every event shares one down time, so they form a single gesture.
        val t = SystemClock.uptimeMillis()
        val x = layout.width / 2f
        val y = layout.height - 10f
        // Down near the bottom edge, a short move, a 300 px move up, then up at the same point.
        listOf(MotionEvent.ACTION_DOWN to y, MotionEvent.ACTION_MOVE to y - 30, MotionEvent.ACTION_MOVE to y - 300,
            MotionEvent.ACTION_UP to y - 300).forEach { (action, at) ->
            val event = MotionEvent.obtain(t, t, action, x, at, 0)
            layout.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    @Test
    fun rechargeRecordsLoadPageByPage() {
        val activity = Robolectric.buildActivity(RechargeRecordActivity::class.java).setup().get()
        val adapter = activity.view<RecyclerView>(R.id.ordersView).adapter as RechargeRecordAdapter
        waitFor("page 1") { adapter.itemCount == 10 }
        val refresh = activity.view<TwinklingRefreshLayout>(R.id.refreshView)
        pullUp(activity, refresh)
        // Page 2 adds two records, for 12 in all.
        waitFor("page 2") { adapter.itemCount == 12 }
        assertEquals(2, activity.page)
        pullUp(activity, refresh)
        // The page counter moves to 3 as soon as the pull starts. An empty page 3 sets it back to
        // 2 and leaves 12 items.
        assertEquals(3, activity.page)
        waitFor("empty page 3") { activity.page == 2 }
        assertEquals(12, adapter.itemCount)
        Backend.server.state().remove("rechargeRecords") // the server fails on the next page
        pullUp(activity, refresh)
        // A failed page shows the error text and also leaves the page at 2.
        waitForToast("服务异常 500")
        assertEquals(2, activity.page)
    }

    @Test
    fun deliveryOrdersListTheRidersOrdersWithTheirGoods() {
        var answers = 0 // initData starts a refresh and also asks itself: two first pages come before any paging
        val activity = synchronized(Backend.server) { // the backend answers nothing until the count has begun
            Robolectric.buildActivity(SecondOrderActivity::class.java).setup().get().also {
                it.view<RecyclerView>(R.id.ordersView).adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                    override fun onChanged() { answers++ }
                })
            }
        }
        val list = activity.view<RecyclerView>(R.id.ordersView)
        val adapter = list.adapter as SecondeOrdersAdapter
        waitFor("page 1, twice") { answers == 2 && adapter.itemCount == 10 }
        // The row is found by order number, because the order of the rows is not asserted.
        val row = (0 until 10).first { adapter.getItem(it).sn == "R20240004" }
        // Binding a fresh holder shows that row's goods list (one line) and its amount ¥2.60.
        val holder = adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, row) }
        val goods = holder.itemView.findViewById<RecyclerView>(R.id.rvGoods).adapter!!
        assertEquals(1, goods.itemCount)
        assertEquals("¥2.60", holder.itemView.findViewById<TextView>(R.id.tvMoney).text.toString())
        val refresh = activity.view<TwinklingRefreshLayout>(R.id.refreshView)
        pullUp(activity, refresh)
        waitFor("page 2") { adapter.itemCount == 12 }
        pullUp(activity, refresh)
        // After 12 items, a further pull shows 没有更多了！ and the page stays at 2.
        waitForToast("没有更多了！")
        assertEquals(2, activity.page)
        assertEquals(12, adapter.itemCount)
        Backend.server.state().remove("riderOrders") // the server fails on the next page
        pullUp(activity, refresh)
        waitForToast("服务异常 500")
        assertEquals(2, activity.page)
    }

    private fun qrFrame(text: String): Bitmap {
        // The matrix is drawn pixel by pixel, black where a module is set and white elsewhere.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
        val bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888)
        for (x in 0 until 240) for (y in 0 until 240) bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        return bitmap
    }

    private fun scan(frame: Bitmap): SecondActivity {
        val scanner = Robolectric.buildActivity(SecondActivity::class.java).setup().get()
        // The frame is given straight to the capture fragment instead of a camera image.
        scanner.supportFragmentManager.fragments.filterIsInstance<CaptureFragment>().single().analyzeFrame(frame)
        return scanner
    }

    @Test
    fun scanOpensTheRiderOrderAndSubmitsItsGoods() {
        // A plain white frame has no code: the scanner shows 解析二维码失败 and finishes.
        val blank = scan(Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) })
        waitForToast("解析二维码失败")
        assertTrue(blank.isFinishing)

        // A readable code finishes the scanner and opens ReceivingOrdersActivity for that order.
        val scanner = scan(qrFrame("SPS-ORDER-0001"))
        assertTrue(scanner.isFinishing)
        val order = started(scanner, ReceivingOrdersActivity::class.java)
        fun text(id: Int) = order.view<TextView>(id).text.toString()
        waitFor("order") { text(R.id.tvOrderSn) == "订单号码：R20240001" }
        assertEquals(listOf("联系电话：13700000001", "下单时间：${LocalDate.now()} 00:01:00", "备注：", "订单状态：已下单"),
            listOf(R.id.tvPhone, R.id.tvTime, R.id.tvRemark, R.id.tvOrderStatus).map { text(it) })
        order.view<View>(R.id.tvSubmit).performClick()
        // Submitting with no goods is refused with 请添加商品.
        waitForToast("请添加商品")

        order.view<View>(R.id.tvAddGoods).performClick()
        val request = shadowOf(order).nextStartedActivityForResult
        val add = Robolectric.buildActivity(AddGoodsActivity::class.java, request.intent).setup().get()
        waitFor("prices") { add.view<EditText>(R.id.etPrice).text.toString() == "1.20" }
        add.view<EditText>(R.id.etWeight).setText("10")
        add.view<View>(R.id.tvSave).performClick()
        assertTrue(add.isFinishing)
        shadowOf(order).receiveResult(request.intent, shadowOf(add).resultCode, shadowOf(add).resultIntent)
        // 10 kg at 1.20 gives ¥12.0 on screen.
        assertEquals("¥12.0", text(R.id.tvAllPrice))

        order.view<View>(R.id.tvSubmit).performClick()
        waitForToast("提交成功")
        assertTrue(order.isFinishing)
        val saved = record("riderOrders", "5001")
        // Submitting stores status "2", the amount with two decimals ("12.00") and the goods line.
        assertEquals("2", saved["status"].asString)
        assertEquals("12.00", saved["money"].asString)
        assertEquals("黄纸板", saved.getAsJsonArray("dataContent")[0].asJsonObject["name"].asString)
    }
}
