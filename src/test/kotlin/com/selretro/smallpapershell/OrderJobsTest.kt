/*
 * Drives the workbench, order details, receipt lists and details, the confirm-receipt dialog,
 * add-goods and navigation screens through Robolectric. After each user action it checks both the
 * screen and the backend record that record(...) returns. Helpers build activities with string
 * extras, lay out RecyclerViews so that rows exist, click through BtnDialog confirmations and read
 * the intents each screen starts.
 */
package com.selretro.smallpapershell

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.model.NaviLatLng
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.selretro.smallpapershell.activity.AddGoodsActivity
import com.selretro.smallpapershell.activity.MainActivity
import com.selretro.smallpapershell.activity.MessageActivity
import com.selretro.smallpapershell.activity.NavigationActivity
import com.selretro.smallpapershell.activity.OrdersDetailsActivity
import com.selretro.smallpapershell.activity.ReceiptActivity
import com.selretro.smallpapershell.activity.ReceiptDetailsActivity
import com.selretro.smallpapershell.dialog.BtnDialog
import com.selretro.smallpapershell.dialog.LineConfirmOrderDialog
import com.selretro.smallpapershell.fragment.HomeFragment
import com.selretro.smallpapershell.fragment.ReceiptFragment
import io.reactivex.plugins.RxJavaPlugins
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import q.rorbin.badgeview.QBadgeView

/** Workbench, order details, receipts, receipt details, confirm receipt, add goods, navigation. */
@RunWith(RobolectricTestRunner::class)
class OrderJobsTest : AppTest() {

    /**
     * setup() takes the activity through create, start and resume, so views are ready when it
     * returns.
     */
    private fun <T : Activity> open(cls: Class<T>, vararg extras: Pair<String, String>): T =
        Robolectric.buildActivity(cls, Intent(app, cls).apply { extras.forEach { putExtra(it.first, it.second) } }).setup().get()

    /**
     * The permissions are granted before MainActivity is built, so its fragments see them from
     * creation. single() fails if the tab fragment is missing or duplicated.
     */
    private inline fun <reified F : Fragment> tab(): F {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return main.supportFragmentManager.fragments.filterIsInstance<F>().single()
    }

    /**
     * Rows only get view holders after measure and layout. 1080 by up to 8000 px fits all the test
     * rows, and an unlaid position makes the !! throw.
     */
    private fun RecyclerView.row(i: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, 8000)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Clicks the start button of the most recent BtnDialog that is still showing. It throws if no
     * dialog is showing.
     */
    private fun confirmBtnDialog() =
        ShadowDialog.getShownDialogs().filterIsInstance<BtnDialog>().last { it.isShowing }.findViewById<View>(R.id.btn_dialog_start).performClick()

    /**
     * Each call consumes one started intent, so successive calls walk through the activities
     * started in order.
     */
    private fun nextIntent(from: Activity): Intent = shadowOf(from).nextStartedActivity

    @Test
    fun workbenchListsNoticesAndOrdersAcceptsRejectsCallsAndOpens() {
        val home = tab<HomeFragment>()
        val root = home.requireView()
        val list = root.findViewById<RecyclerView>(R.id.ordersView)
        // Three pending orders plus the notice text; the first row is order 103 by its number.
        waitFor("orders and notices") { list.adapter!!.itemCount == 3 && root.text(R.id.tvContent).isNotEmpty() }
        assertEquals("欢迎使用小纸壳回收员端纸板回收价上调至1.20元/公斤", root.text(R.id.tvContent))
        assertEquals("20240103", list.row(0).text(R.id.tvOrderNUmber))
        // Accepting order 103 sets its status to 2 and its staff_id to 1, and removes it from the
        // list.
        list.row(0).findViewById<View>(R.id.tvAccept).performClick()
        confirmBtnDialog()
        waitFor("accepted") { list.adapter!!.itemCount == 2 }
        assertEquals(2, record("orders", 103)["status"].asInt)
        assertEquals(1, record("orders", 103)["staff_id"].asInt)
        // The new first row is order 102. Rejecting it leaves status 1 and adds staff 1 to
        // refused_by.
        list.row(0).findViewById<View>(R.id.tvReject).performClick()
        confirmBtnDialog()
        waitFor("rejected") { list.adapter!!.itemCount == 1 }
        assertEquals(1, record("orders", 102)["status"].asInt)
        assertEquals("[1]", record("orders", 102)["refused_by"].toString())
        // Only order 101 is left: its phone button starts ACTION_CALL with that customer's number.
        list.row(0).findViewById<View>(R.id.tvPhone).performClick()
        val call = nextIntent(home.requireActivity())
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:13900000101", call.dataString)
        list.row(0).performClick()
        val details = nextIntent(home.requireActivity())
        assertEquals(OrdersDetailsActivity::class.java.name, details.component!!.className)
        assertEquals("101", details.getStringExtra("order_id"))
        root.findViewById<View>(R.id.ivMessage).performClick()
        assertEquals(MessageActivity::class.java.name, nextIntent(home.requireActivity()).component!!.className)
    }

    @Test
    fun leavingTheMainScreenBeforeItsAnswersArriveIsQuiet() {
        val crashes = mutableListOf<Throwable>()
        RxJavaPlugins.setErrorHandler { crashes += it } // what a device hands to its uncaught-exception handler
        try {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            val list = synchronized(Backend.server) { // the backend answers nothing until the user has left
                val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
                // The controller is paused, stopped and destroyed inside the lock, so every answer
                // arrives after destruction.
                controller.get().findViewById<RecyclerView>(R.id.ordersView).also { controller.pause().stop().destroy() }
            }
            // The list adapter still receives the three orders after the activity is gone.
            waitFor("orders") { list.adapter!!.itemCount == 3 }
            // Another 300 ms lets the remaining answers arrive before the crash list is checked.
            val until = System.currentTimeMillis() + 300
            waitFor("the other answers") { System.currentTimeMillis() > until }
        } finally {
            // Resetting in finally restores the default handler for later tests even when a wait
            // fails.
            RxJavaPlugins.reset()
        }
        assertEquals(listOf<Throwable>(), crashes)
    }

    @Test
    fun orderDetailsShowsOrderAndAcceptsRejectsCalls() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        val details = open(OrdersDetailsActivity::class.java, "order_id" to "101")
        val root = details.window.decorView
        waitFor("details") { root.text(R.id.tvSn) == "20240101" }
        assertEquals("用户101", root.text(R.id.tvName))
        assertEquals("福田区", root.text(R.id.tvAddress))
        assertEquals("待接单", root.text(R.id.tvGoodsName))
        assertEquals("约20元", root.text(R.id.tvGoodsNumber))
        // The order time must equal the backend's apply_time string exactly.
        assertEquals(record("orders", 101)["apply_time"].asString, root.text(R.id.tvOrderTime))
        assertEquals("放在门口", root.text(R.id.tvRemark))
        assertEquals(1, root.findViewById<RecyclerView>(R.id.rvImage).adapter!!.itemCount)
        root.findViewById<View>(R.id.tvPhone).performClick()
        assertEquals("tel:13900000101", nextIntent(details).dataString)
        root.findViewById<View>(R.id.tvAccept).performClick()
        confirmBtnDialog()
        // A successful accept finishes the details screen; order 101 then has status 2.
        waitFor("accepted") { details.isFinishing }
        assertEquals(2, record("orders", 101)["status"].asInt)
        val other = open(OrdersDetailsActivity::class.java, "order_id" to "102")
        waitFor("details") { other.window.decorView.text(R.id.tvSn) == "20240102" }
        // Rejecting from details also finishes the screen and records staff 1 in refused_by.
        other.findViewById<View>(R.id.tvReject).performClick()
        confirmBtnDialog()
        waitFor("rejected") { other.isFinishing }
        assertEquals("[1]", record("orders", 102)["refused_by"].toString())
    }

    /**
     * The badge is a QBadgeView attached as a direct child of the host view; exactly one must be
     * present.
     */
    private fun badge(root: View, id: Int): QBadgeView {
        val host = root.findViewById<ViewGroup>(id)
        return (0 until host.childCount).map { host.getChildAt(it) }.filterIsInstance<QBadgeView>().single()
    }

    /** Filters, badges, item, 导航 and the 确认收货 of a non-status-2 order, on a list screen. */
    private fun checkReceiptList(root: View, host: Activity): RecyclerView {
        val list = root.findViewById<RecyclerView>(R.id.ordersView)
        // All seven orders load first. The badges then read 2 for receipt, 1 for closed and 2 for
        // finished.
        waitFor("all") { list.adapter!!.itemCount == 7 }
        assertEquals(listOf(2, 1, 2), listOf(R.id.rlReceipt, R.id.rlClose, R.id.rlFinish).map { badge(root, it).getBadgeNumber() })
        fun filter(id: Int, sns: List<String>) {
            root.findViewById<View>(id).performClick()
            // A filter counts as done only when the row count and every order number match, in
            // order.
            waitFor("filter $sns") { list.adapter!!.itemCount == sns.size && sns.indices.map { list.row(it).text(R.id.tvOrderName) } == sns }
        }
        filter(R.id.tvClose, listOf("20240207"))
        filter(R.id.tvFinish, listOf("20240204", "20240205"))
        // Confirm on a finished order (20240204) only shows the toast 已收货.
        list.row(0).findViewById<View>(R.id.tvConfirm).performClick()
        waitForToast("已收货")
        filter(R.id.tvReceipt, listOf("20240201", "20240202"))
        // In the status-2 filter the second row is order 202. Its click, navigation and confirm
        // are used below.
        list.row(1).performClick()
        assertEquals("202", nextIntent(host).getStringExtra("order_id"))
        list.row(1).findViewById<View>(R.id.tvNavigation).performClick()
        val nav = nextIntent(host)
        assertEquals(NavigationActivity::class.java.name, nav.component!!.className)
        assertEquals("22.54" to "114.05", nav.getStringExtra("elat") to nav.getStringExtra("elng"))
        // Clicking confirm on a status-2 row leaves its effect to the caller. The fragment starts
        // the dialog at once, while ReceiptActivity first shows a BtnDialog.
        list.row(1).findViewById<View>(R.id.tvConfirm).performClick()
        return list
    }

    @Test
    fun receiptListsFilterByStatusCountBadgesAndOpenOrders() {
        val fragment = tab<ReceiptFragment>()
        checkReceiptList(fragment.requireView(), fragment.requireActivity())
        val confirm = nextIntent(fragment.requireActivity())
        assertEquals(LineConfirmOrderDialog::class.java.name, confirm.component!!.className)
        assertEquals("202", confirm.getStringExtra("id"))

        val activity = open(ReceiptActivity::class.java)
        checkReceiptList(activity.window.decorView, activity)
        // In ReceiptActivity, LineConfirmOrderDialog starts only after the BtnDialog is confirmed.
        confirmBtnDialog()
        assertEquals("202", started(activity, LineConfirmOrderDialog::class.java).intent.getStringExtra("id"))
    }

    @Test
    fun receiptDetailsShowStatusDealsEvaluationAndReload() {
        // Order 204 shows status 已拿货 with button 已收货, two deal lines and a 5-star evaluation.
        val done = open(ReceiptDetailsActivity::class.java, "order_id" to "204").window.decorView
        waitFor("details 204") { done.text(R.id.tvSn) == "20240204" }
        assertEquals("已拿货" to "已收货", done.text(R.id.tvStatus) to done.text(R.id.tvConfirm))
        assertEquals(View.VISIBLE, done.findViewById<View>(R.id.lvDeal).visibility)
        assertEquals(2, done.findViewById<RecyclerView>(R.id.rvDeal).adapter!!.itemCount)
        assertEquals(View.VISIBLE, done.findViewById<View>(R.id.mLCardView).visibility)
        assertEquals("5星", done.text(R.id.tvEvaluateStar))

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        val details = open(ReceiptDetailsActivity::class.java, "order_id" to "201")
        val root = details.window.decorView
        waitFor("details 201") { root.text(R.id.tvSn) == "20240201" }
        // Order 201 shows 待上门 with 确认收货 and hides the deals and the evaluation card.
        assertEquals("待上门" to "确认收货", root.text(R.id.tvStatus) to root.text(R.id.tvConfirm))
        assertEquals(View.GONE, root.findViewById<View>(R.id.lvDeal).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.mLCardView).visibility)
        root.findViewById<View>(R.id.tvConfirm).performClick()
        assertEquals("201", nextIntent(details).getStringExtra("id"))
        root.findViewById<View>(R.id.tvNavigation).performClick()
        assertEquals("22.54", nextIntent(details).getStringExtra("elat"))
        root.findViewById<View>(R.id.tvPhone).performClick()
        assertEquals("tel:13900000201", nextIntent(details).dataString)

        // The backend record is changed to status 6 before the event is posted. Only a reload
        // through the "shuaxinOrder" message can make 已关闭 appear.
        record("orders", 201).addProperty("status", 6)
        EventBus.getDefault().post("shuaxinOrder")
        waitFor("reloaded") { root.text(R.id.tvStatus) == "已关闭" }
    }

    /** Adds one line through AddGoodsActivity: the [item] of the first tab, with that weight. */
    private fun addGoods(dialog: Activity, item: Int, weight: String) {
        dialog.findViewById<View>(R.id.tvAddGoods).performClick()
        val request = shadowOf(dialog).nextStartedActivityForResult
        // The add-goods screen must be started for a result with request code 110.
        assertEquals(110, request.requestCode)
        // AddGoodsActivity is built from the exact requested intent. Its result is handed back by
        // hand with receiveResult, because the two activities are built separately.
        val add = Robolectric.buildActivity(AddGoodsActivity::class.java, request.intent).setup().get()
        val items = add.findViewById<RecyclerView>(R.id.categoryView)
        waitFor("prices") { items.adapter!!.itemCount == 2 }
        items.row(item).performClick()
        add.findViewById<EditText>(R.id.etWeight).setText(weight)
        add.findViewById<View>(R.id.tvSave).performClick()
        shadowOf(dialog).receiveResult(request.intent, shadowOf(add).resultCode, shadowOf(add).resultIntent)
    }

    @Test
    fun confirmReceiptTotalsGoodsAndClosesOrder() {
        val receipts = open(ReceiptActivity::class.java)
        val receiptList = receipts.findViewById<RecyclerView>(R.id.ordersView)
        waitFor("all") { receiptList.adapter!!.itemCount == 7 }
        receipts.findViewById<View>(R.id.tvReceipt).performClick()
        waitFor("status 2") { receiptList.adapter!!.itemCount == 2 }
        val dialog = open(LineConfirmOrderDialog::class.java, "id" to "201")
        // Confirming with no goods only shows 请添加商品, and the dialog stays open.
        dialog.findViewById<View>(R.id.btnOk).performClick()
        waitForToast("请添加商品")
        // 10 kg of 黄纸板 at 1.20 gives ¥12.0, and the 花纸 line gives ¥2.66, so the total is 12.0 +
        // 2.66 = ¥14.66.
        addGoods(dialog, 0, "10")
        addGoods(dialog, 1, "3.33")
        val lines = dialog.findViewById<RecyclerView>(R.id.rvList)
        assertEquals(listOf("¥12.0", "¥2.66"), (0..1).map { lines.row(it).text(R.id.tvTotal) })
        assertEquals("¥14.66", dialog.findViewById<TextView>(R.id.tvAllPrice).text.toString())
        dialog.findViewById<View>(R.id.btnOk).performClick()
        // After the dialog closes, the status-2 receipt list drops from 2 orders to 1, so the list
        // reloads.
        waitFor("closed") { dialog.isFinishing && receiptList.adapter!!.itemCount == 1 }
        val o = record("orders", 201)
        // The backend stores status 4, the total as quantity, and each goods line with its name
        // and allPrice.
        assertEquals(4, o["status"].asInt)
        assertEquals("14.66", o["quantity"].asString)
        assertEquals(listOf("黄纸板" to "12.0", "花纸" to "2.66"),
            o.getAsJsonArray("custom_price").map { it.asJsonObject["name"].asString to it.asJsonObject["allPrice"].asString })
    }

    @Test
    fun addGoodsListsCityPricesAndReturnsPickedLine() {
        val add = open(AddGoodsActivity::class.java)
        val tabs = add.findViewById<TabLayout>(R.id.mTabLayout)
        val items = add.findViewById<RecyclerView>(R.id.categoryView)
        val price = add.findViewById<EditText>(R.id.etPrice)
        val weight = add.findViewById<EditText>(R.id.etWeight)
        waitFor("tabs") { tabs.tabCount == 2 }
        assertEquals(listOf("纸类", "塑料"), (0..1).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(listOf("黄纸板", "花纸"), (0..1).map { items.row(it).text(R.id.categoryName) })
        // The price field is filled with the first item's price from the first tab.
        assertEquals("1.20", price.text.toString())
        add.findViewById<View>(R.id.tvSave).performClick()
        waitForToast("请输入重量")
        // Switching tabs refills the list and the price with the first item of that tab (1.50);
        // picking the second item gives 0.90.
        tabs.getTabAt(1)!!.view.performClick()
        assertEquals(listOf("塑料瓶", "塑料筐"), (0..1).map { items.row(it).text(R.id.categoryName) })
        assertEquals("1.50", price.text.toString())
        items.row(1).performClick()
        assertEquals("0.90", price.text.toString())
        // An empty price with a weight set is refused with 请输入单价.
        price.setText("")
        weight.setText("4")
        add.findViewById<View>(R.id.tvSave).performClick()
        waitForToast("请输入单价")
        price.setText("0.95")
        add.findViewById<View>(R.id.tvSave).performClick()
        // Result code 100 carries the item id and name together with the price as edited (0.95),
        // not the listed 0.90.
        assertEquals(100, shadowOf(add).resultCode)
        val result = shadowOf(add).resultIntent
        assertEquals(listOf("22", "塑料筐", "0.95", "4"), listOf("id", "name", "price", "weight").map { result.getStringExtra(it) })
        assertTrue(add.isFinishing)
    }

    @Test
    fun navigationRoutesToGivenPointAndStarts() {
        open(NavigationActivity::class.java, "elat" to "22.61", "elng" to "114.02")
        val navi = AMapNavi.getInstance(app)
        // Passes once navigation type 1 is running with a path that ends at the given coordinates.
        waitFor("navigating") { navi.getNaviType() == 1 && navi.getNaviPath()?.getEndPoint() == NaviLatLng(22.61, 114.02) }
    }
}
