/*
 * Wraps the staff member's personal-area server calls, including stats, orders, messages, profile,
 * statistics, recharge and payment, behind callback-style methods. Each method builds an ArrayMap
 * of request fields, passes it through Client.INSTANCE.responseBodyFnc to the matching method of
 * the shared api, wraps the result with the inherited observe, and subscribes. Results reach the
 * caller only through the BaseCallback: onSuccess when the response reports success, onError with
 * the server message otherwise. Transport failures reach onError after passing through the
 * inherited errorEncode. Most methods read the staff id from SharedPreferencesManager at call
 * time, not from a cached field.
 */
package com.selretro.smallpapershell.model

import android.util.ArrayMap

import com.selretro.smallpapershell.bean.ALiWxPayBean
import com.selretro.smallpapershell.bean.BaseResult
import com.selretro.smallpapershell.bean.CountBean
import com.selretro.smallpapershell.bean.GoodsBean
import com.selretro.smallpapershell.bean.MessageBean
import com.selretro.smallpapershell.bean.OrderDetailsBean
import com.selretro.smallpapershell.bean.PayIdBean
import com.selretro.smallpapershell.bean.PersonalBean
import com.selretro.smallpapershell.bean.PositioningBean
import com.selretro.smallpapershell.bean.ReceiptBean
import com.selretro.smallpapershell.bean.ReceivingOrdersBean
import com.selretro.smallpapershell.bean.RechargeListBean
import com.selretro.smallpapershell.bean.RechargeRecordBean
import com.selretro.smallpapershell.bean.StaffInfoBean
import com.selretro.smallpapershell.client.Client
import com.selretro.smallpapershell.client.ClientLoader
import com.selretro.smallpapershell.imp.API
import com.selretro.smallpapershell.imp.BaseCallback
import com.selretro.smallpapershell.manager.SharedPreferencesManager

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Subclass of ClientLoader, which provides observe and errorEncode. Every public method returns
 * immediately, and results arrive later through the listener.
 */
class PersonalModel : ClientLoader() {
    /**
     * One API instance per PersonalModel, built against a fixed base URL. All methods below share
     * it.
     */
    private val api: API = Client.INSTANCE.create("https://shop.example", API::class.java)

    /**
     * Sends only the stored staff id. Result handling is left to PersonalModelPersonStatClosure,
     * which receives the caller's listener.
     */
    fun personStat(listener: BaseCallback<PersonalBean.DataBean>) {

        val myMap = ArrayMap<String, Any>().apply {
            // The id is looked up on every call, so a newly saved staff id applies to the next
            // request. If nothing is stored, the empty default is sent as is.
            put("staff_id", SharedPreferencesManager.loadString(SharedPreferencesManager.staffId, ""))
        }
        observe(api.personStat(Client.INSTANCE.responseBodyFnc(myMap)))
            .subscribe(PersonalModelPersonStatClosure(listener))
    }

    /**
     * The caller's status string is forwarded unchanged, and the model does not validate it.
     */
    fun receiptOrder(status: String, listener: BaseCallback<ReceiptBean.DataBean>) {

        val myMap = ArrayMap<String, Any>().apply {
            put("staff_id", SharedPreferencesManager.loadString(SharedPreferencesManager.staffId, ""))
            put("status", status)
        }
        observe(api.receiptOrder(Client.INSTANCE.responseBodyFnc(myMap)))
            .subscribe(PersonalModelReceiptOrderClosure(listener))
    }
    /**
     * Builds its observer inline. The listener receives the unwrapped data list, not the whole
     * MessageBean.
     */
    fun getMsg(listener: BaseCallback<List<MessageBean.DataBean>>) {

        val myMap = ArrayMap<String, Any>().apply {
            put("staff_id", SharedPreferencesManager.loadString(SharedPreferencesManager.staffId, ""))
        }
        observe(api.getMsg(Client.INSTANCE.responseBodyFnc(myMap))).subscribe(object:Observer<MessageBean>{
            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: MessageBean) {
                // Success needs both isSuccess and non-null data. A successful response with null
                // data still goes to onError with t.msg, so callers never get a null list.
                if(t.isSuccess&&t.data!=null){
                    listener.onSuccess(t.data!!)
                }else{
                    listener.onError(t.msg)
                }
            }

            override fun onError(e: Throwable) {
                // Network or parsing failures are reported through the same onError as server-side
                // rejections. The listener cannot tell them apart except by message text.
                listener.onError(errorEncode(e))
            }

        })
    }

    /**
     * Same success rule as getMsg: onSuccess only when the response is successful and carries
     * data. Otherwise the server message goes to onError.
     */
    fun orderDetails(orderId: String, listener: BaseCallback<OrderDetailsBean.DataBean>) {
        val myMap = ArrayMap<String, Any>().apply {
            put("staff_id", SharedPreferencesManager.loadString(SharedPreferencesManager.staffId, ""))
            put("order_id", orderId)
        }
        observe(api.orderDetails(Client.INSTANCE.responseBodyFnc(myMap))).subscribe(object :
            Observer<OrderDetailsBean> {
            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: OrderDetailsBean) {
                if(t.isSuccess&&t.data!=null){
                    listener.onSuccess(t.data!!)
                }else{
                    listener.onError(t.msg)
                }
            }

            override fun onError(e: Throwable) {
                listener.onError(errorEncode(e))
            }

        })
    }

    /**
     * Confirms an order together with its goods list and prices. The prices travel as strings
     * exactly as given, with no arithmetic or formatting here.
     */
    fun affirmOrder(
        orderId: String,
        totalPrice: String,
        list: MutableList<GoodsBean>,
        otherPrice: String,
        listener: BaseCallback<String>,
    ) {
        val myMap = ArrayMap<String, Any>().apply {
            put("staff_id", SharedPreferencesManager.loadString(SharedPreferencesManager.staffId, ""))
            put("order_id", orderId)
            // The list object itself is stored in the map, so its conversion into the request body
            // happens inside responseBodyFnc.
            put("goods_list", list)
            put("total_price", totalPrice)
            put("other_price", otherPrice)
        }
        observe(api.affirmOrder(Client.INSTANCE.responseBodyFnc(myMap))).subscribe(object :
            Observer<PositioningBean> {
            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: PositioningBean) {
                // Any payload in the PositioningBean is ignored. On success the listener gets a
                // fixed message string rather than server data.
                if (t.isSuccess) {
                    listener.onSuccess("收货成功！")
                } else {
                    listener.onError(t.msg)
                }
            }

            override fun onError(e: Throwable) {
                listener.onError(errorEncode(e))
            }

        })
    }

    /**
     * Uses the same staff-info endpoint family as staffInfoSave1 but sends type "1" and no profile
     * fields. Handling goes to PersonalModelStaffInfoSaveClosure.
     */
    fun staffInfoSave(listener: BaseCallback<StaffInfoBean.DataBean>) {
        val myMap = ArrayMap<String, Any>().apply {
            put("staff_id", SharedPreferencesManager.loadString(SharedPreferencesManager.staffId, ""))
            put("type","1")
        }
        observe(api.staffInfoSave(Client.INSTANCE.responseBodyFnc(myMap)))
            .subscribe(PersonalModelStaffInfoSaveClosure(listener))
    }

    /**
     * Sends type "2" together with all profile fields in one request. All fields are always
     * included, so a caller editing one field must still pass the others.
     */
    fun staffInfoSave1(jobNum: String,
                       sex: Int,
                       address: String,
                       name: String,
                       tel: String,
                       birthday: String,
                       listener: BaseCallback<String>) {
        val myMap = ArrayMap<String, Any>().apply {
            put("staff_id", SharedPreferencesManager.loadString(SharedPreferencesManager.staffId, ""))
            put("type","2")
            put("jobNum", jobNum)
            // Sex is placed as an Int while the other profile fields are strings. The map holds
            // Any, so each value keeps its own type into responseBodyFnc.
            put("sex", sex)
            put("address", address)
            put("name", name)
            put("tel", tel)
            put("birthday", birthday)
        }
        observe(api.staffInfoSave1(Client.INSTANCE.responseBodyFnc(myMap)))
            .subscribe(PersonalModelStaffInfoSave1Closure(listener))
    }
    /**
     * Forwards two time strings as time1 and time2 without checking their order or format. The
     * result is delivered through PersonalModelStatisticsClosure.
     */
    fun statistics(time1: String, time2: String, listener: BaseCallback<CountBean>) {
        val myMap = ArrayMap<String, Any>().apply {
            put("staff_id", SharedPreferencesManager.loadString(SharedPreferencesManager.staffId, ""))
            put("time1", time1)
            put("time2", time2)
        }
        observe(api.statistics(Client.INSTANCE.responseBodyFnc(myMap)))
            .subscribe(PersonalModelStatisticsClosure(listener))
    }

    /**
     * Unlike getMsg and orderDetails, this passes the whole ReceivingOrdersBean on success and
     * does not check its data for null.
     */
    fun getStaffUserInfo(listener: BaseCallback<ReceivingOrdersBean>) {
        val myMap = ArrayMap<String, Any>().apply {
            put("staff_id", SharedPreferencesManager.loadString(SharedPreferencesManager.staffId, ""))
        }
        observe(api.getStaffUserInfo(Client.INSTANCE.responseBodyFnc(myMap))).subscribe(object : Observer<ReceivingOrdersBean>{
            override fun onComplete() {

            }

            override fun onNext(t: ReceivingOrdersBean) {
                if(t.isSuccess){
                    listener.onSuccess(t)
                }else{
                    listener.onError(t.msg)
                }
            }

            override fun onSubscribe(d: Disposable) {

            }

            override fun onError(e: Throwable) {
                listener.onError(errorEncode(e))
            }

        })
    }

    /**
     * The type field is forwarded untouched next to the staff id. On success the raw BaseResult is
     * returned so the caller can read any fields it needs.
     */
    fun getSaveTakeStatus(type: String, listener: BaseCallback<BaseResult>) {
        val myMap = ArrayMap<String, Any>().apply {
            put("type", type)
            put("staff_id", SharedPreferencesManager.loadString(SharedPreferencesManager.staffId, ""))
        }
        observe(api.getSaveTakeStatus(Client.INSTANCE.responseBodyFnc(myMap))).subscribe(object : Observer<BaseResult>{
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: BaseResult) {
                if(t.isSuccess){
                    listener.onSuccess(t)
                }else{
                    listener.onError(t.msg)
                }
            }

            override fun onError(e: Throwable) {
                listener.onError(errorEncode(e))
            }

            override fun onComplete() {

            }

        })
    }

    /**
     * Only the staff id is sent. The full RechargeListBean is delivered on success, again with no
     * data-null check here.
     */
    fun getRechargeList(listener: BaseCallback<RechargeListBean>) {
        val myMap = ArrayMap<String, Any>().apply {
            put("staff_id", SharedPreferencesManager.loadString(SharedPreferencesManager.staffId, ""))
        }
        observe(api.getRechargeList(Client.INSTANCE.responseBodyFnc(myMap))).subscribe(object : Observer<RechargeListBean>{
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: RechargeListBean) {
                    if(t.isSuccess){
                        listener.onSuccess(t)
                    }else{
                        listener.onError(t.msg)
                    }
            }

            override fun onError(e: Throwable) {
                listener.onError(errorEncode(e))
            }

            override fun onComplete() {

            }

        })
    }

    /**
     * Paged request. The caller chooses the page through pages, while the page size is fixed at
     * 10, so pages = 3 asks the server for the third block of up to 10 records under its own
     * numbering.
     */
    fun getUserRechargeLog(pages: Int, listener: BaseCallback<RechargeRecordBean>) {
        val myMap = ArrayMap<String, Any>().apply {
            put("pages", pages)
            // Callers cannot change the page size. Any "has more" check on the caller side must
            // assume at most 10 records per page.
            put("pageSize", 10)
            put("staff_id", SharedPreferencesManager.loadString(SharedPreferencesManager.staffId, ""))
        }
        observe(api.getUserRechargeLog(Client.INSTANCE.responseBodyFnc(myMap))).subscribe(object : Observer<RechargeRecordBean>{
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: RechargeRecordBean) {
                if(t.isSuccess){
                    listener.onSuccess(t)
                }else{
                    listener.onError(t.msg)
                }
            }

            override fun onError(e: Throwable) {
                listener.onError(errorEncode(e))
            }

            override fun onComplete() {

            }

        })
    }

    /**
     * Sends the chosen money_id and pay_type with the staff id. The listener gets the whole
     * PayIdBean, and the next payment step is up to the caller.
     */
    fun getUserRecharge(MoneyId: String, payType: String, listener: BaseCallback<PayIdBean>) {
        val myMap = ArrayMap<String, Any>().apply {
            put("money_id", MoneyId)
            put("pay_type", payType)
            put("staff_id", SharedPreferencesManager.loadString(SharedPreferencesManager.staffId, ""))
        }
        observe(api.getUserRecharge(Client.INSTANCE.responseBodyFnc(myMap)))
            .subscribe(object : Observer<PayIdBean> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: PayIdBean) {
                if(t.isSuccess){
                    listener.onSuccess(t)
                }else{
                    listener.onError(t.msg)
                }
            }

            override fun onError(e: Throwable) {
                listener.onError(errorEncode(e))
            }

            override fun onComplete() {

            }

        })
    }

    /**
     * The only method here that sends no staff_id. The request is keyed solely by order id and pay
     * type, and the full ALiWxPayBean is delivered on success.
     */
    fun getOrderGoPay(orderId: String, payType: String, listener: BaseCallback<ALiWxPayBean>) {
        val myMap = ArrayMap<String, Any>().apply {
            put("order_id", orderId)
            put("pay_type", payType)
        }
        observe(api.getOrderGoPay(Client.INSTANCE.responseBodyFnc(myMap))).subscribe(object : Observer<ALiWxPayBean>{
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: ALiWxPayBean) {
                if(t.isSuccess){
                    listener.onSuccess(t)
                }else{
                    listener.onError(t.msg)
                }
            }

            override fun onError(e: Throwable) {
                listener.onError(errorEncode(e))
            }

            override fun onComplete() {

            }

        })
    }
}
