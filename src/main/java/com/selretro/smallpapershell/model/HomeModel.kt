/*
 * Sends the home-screen requests for the current staff member and reports each outcome to a
 * BaseCallback. Every method fills an ArrayMap with string parameters and turns it into a request
 * body with Client.INSTANCE.responseBodyFnc. It then passes the matching API call through the
 * inherited observe and subscribes an anonymous Observer. Most methods send the staff_id that is
 * stored under SharedPreferencesManager.staffId when they are called; receivingInfo sends only
 * order_id. The only state the methods share is the api field.
 */
package com.selretro.smallpapershell.model

import android.util.ArrayMap

import com.selretro.smallpapershell.bean.HomeOrderDetailsBean
import com.selretro.smallpapershell.bean.PositioningBean
import com.selretro.smallpapershell.bean.ScrollingMsgBean
import com.selretro.smallpapershell.bean.SingleStationBean
import com.selretro.smallpapershell.client.Client
import com.selretro.smallpapershell.client.ClientLoader
import com.selretro.smallpapershell.imp.API
import com.selretro.smallpapershell.imp.BaseCallback
import com.selretro.smallpapershell.manager.SharedPreferencesManager

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class HomeModel : ClientLoader() {
    /**
     * API service built once per HomeModel from the backend base address; all six request methods
     * send their calls through it.
     */
    private val api: API = Client.INSTANCE.create("https://backend.example", API::class.java)

    /**
     * Fetches the scrolling messages for the current staff_id and delivers the data list or an
     * error text.
     */
    fun getMsg(listener: BaseCallback<List<ScrollingMsgBean.DataBean>>) {
        val map = ArrayMap<String, String>()
        map["staff_id"] = SharedPreferencesManager.loadString(SharedPreferencesManager.staffId, "")
        observe(api.getIndexMsg(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<ScrollingMsgBean> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: ScrollingMsgBean) {
                    // Both conditions must hold. A response with isSuccess true but null data
                    // still goes to onError with the server's msg, so onSuccess never receives
                    // null.
                    if (t.isSuccess && t.data != null) {
                        listener.onSuccess(t.data!!)
                    } else {
                        listener.onError(t.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    // Stream errors reach the listener as the text that the inherited errorEncode
                    // builds from the throwable.
                    listener.onError(errorEncode(e))
                }

            })
    }

    /**
     * Same flow as getMsg against the singleStation endpoint. The success branch likewise needs
     * isSuccess and non-null data.
     */
    fun singleStation(listener: BaseCallback<List<SingleStationBean.DataBean>>) {
        val map = ArrayMap<String, String>()
        map["staff_id"] = SharedPreferencesManager.loadString(SharedPreferencesManager.staffId, "")
        observe(api.singleStation(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<SingleStationBean> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: SingleStationBean) {
                    if (t.isSuccess && t.data != null) {
                        listener.onSuccess(t.data!!)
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
     * Accepts the order for the current staff member. Only isSuccess is checked; the response's
     * data and msg are never read.
     */
    fun acceptOrder(orderId: String, listener: BaseCallback<String>) {
        val map = ArrayMap<String, String>()
        map["staff_id"] = SharedPreferencesManager.loadString(SharedPreferencesManager.staffId, "")
        map["order_id"] = orderId
        observe(api.acceptOrder(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<PositioningBean> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: PositioningBean) {
                    // The outcome is mapped to fixed texts, so the caller sees the same message
                    // whatever the server returns in msg.
                    if (t.isSuccess) {
                        listener.onSuccess("接单成功")
                    } else {
                        listener.onError("接单失败")
                    }
                }

                override fun onError(e: Throwable) {
                    listener.onError(errorEncode(e))
                }
            })
    }

    /**
     * Mirrors acceptOrder against the refuse endpoint, with its own fixed success and failure
     * texts.
     */
    fun refuseOrder(orderId: String, listener: BaseCallback<String>) {
        val map = ArrayMap<String, String>()
        map["staff_id"] = SharedPreferencesManager.loadString(SharedPreferencesManager.staffId, "")
        map["order_id"] = orderId
        observe(api.refuse(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<PositioningBean> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: PositioningBean) {
                    if (t.isSuccess) {
                        listener.onSuccess("拒单成功")
                    } else {
                        listener.onError("拒单失败")
                    }
                }

                override fun onError(e: Throwable) {
                    listener.onError(errorEncode(e))
                }
            })
    }

    /**
     * Loads one order's details by order_id alone; unlike the other requests, no staff_id goes
     * into the body.
     */
    fun receivingInfo(orderId: String, listener: BaseCallback<HomeOrderDetailsBean.DataBean>) {
        val map = ArrayMap<String, String>()
        map["order_id"] = orderId
        observe(api.receivingInfo(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<HomeOrderDetailsBean> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: HomeOrderDetailsBean) {
                    if (t.isSuccess && t.data != null) {
                        listener.onSuccess(t.data!!)
                    } else {
                        listener.onError(t.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    // Unlike the other methods, this reports e.toString(), which is the
                    // throwable's class name plus its message, instead of errorEncode's text.
                    listener.onError(e.toString())
                }
            })
    }

    /**
     * Registers a device token for the current staff member. All four callbacks are empty, so no
     * result or failure is reported to any caller.
     */
    fun saveDeviceToken(token: String) {
        val map = ArrayMap<String, String>()
        map["staff_id"] = SharedPreferencesManager.loadString(SharedPreferencesManager.staffId, "")
        map["token"] = token
        observe(api.saveDeviceToken(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<PositioningBean> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: PositioningBean) {
                }

                override fun onError(e: Throwable) {
                }

            })
    }
}
