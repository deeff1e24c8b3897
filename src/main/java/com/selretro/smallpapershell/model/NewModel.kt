/*
 * Wraps five server requests so callers get their results through a BaseCallback. Each method
 * builds its arguments, either as plain parameters or as a key-value map turned into a request
 * body by responseBodyFnc. It then runs the call through observe and subscribes an Observer. A
 * reply whose isSuccess flag is set goes to listener.onSuccess. Any other reply sends the server's
 * message to listener.onError, and a thrown error goes through errorEncode to the same onError.
 */
package com.selretro.smallpapershell.model

import android.util.ArrayMap
import com.selretro.smallpapershell.bean.BaseResult
import com.selretro.smallpapershell.bean.GoodsListBean
import com.selretro.smallpapershell.bean.GoodsPriceBean
import com.selretro.smallpapershell.bean.OrderBaseResult
import com.selretro.smallpapershell.bean.ReceivingOrdersInfoBean
import com.selretro.smallpapershell.bean.SecondOrderBean
import com.selretro.smallpapershell.client.Client
import com.selretro.smallpapershell.client.ClientLoader
import com.selretro.smallpapershell.imp.API
import com.selretro.smallpapershell.imp.BaseCallback
import com.selretro.smallpapershell.manager.SharedPreferencesManager
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class NewModel : ClientLoader() {
    /**
     * Created once per NewModel from the base URL and the API interface, and shared by every
     * request method below.
     */
    private val api = Client.INSTANCE.create("https://api.example", API::class.java)

    /**
     * 扫码请求
     */
    fun getScanCode(id: String, listener: BaseCallback<BaseResult>) {
        observe(api.getScanCode(id))
            .subscribe(object : Observer<BaseResult> {
                override fun onComplete() {

                }

                // The Disposable is not stored, so nothing in this class can cancel a request once
                // it has started.
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: BaseResult) {
                    // A reply can arrive without any transport error and still report failure, so
                    // isSuccess picks whether the listener gets the bean or only the server's msg
                    // text.
                    if (t.isSuccess) {
                        listener.onSuccess(t)
                    } else {
                        listener.onError(t.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    // Network and parsing failures arrive here instead of onNext, and errorEncode
                    // turns the Throwable into the value given to onError, so callers handle both
                    // kinds of failure in one callback.
                    listener.onError(errorEncode(e))
                }
            })
    }

    /**
     * 骑手订单列表（每页10条）
     */
    fun getHorsemanOrderList(id: String, page: Int, listener: BaseCallback<SecondOrderBean>) {
        // Page size is fixed at 10 and page is passed through unchanged, so the caller must
        // advance page itself to fetch the next ten orders.
        observe(api.getHorsemanOrderList(id, page, 10))
            .subscribe(object : Observer<SecondOrderBean> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: SecondOrderBean) {
                    if (t.isSuccess) {
                        listener.onSuccess(t)
                    } else {
                        // Unlike BaseResult, this bean carries its failure text in message rather
                        // than msg.
                        listener.onError(t.message)
                    }
                }

                override fun onError(e: Throwable) {
                    listener.onError(errorEncode(e))
                }
            })
    }

    /**
     * 骑手订单信息
     */
    fun getHorsemanOrder(orderCipher: String, listener: BaseCallback<ReceivingOrdersInfoBean>) {
        val map = ArrayMap<String, Any>()
        map["orderCipher"] = orderCipher
        // The order cipher is sent in the request body built from the map rather than as a path or
        // query parameter.
        observe(api.getHorsemanOrder(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<ReceivingOrdersInfoBean> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: ReceivingOrdersInfoBean) {
                    if (t.isSuccess) {
                        listener.onSuccess(t)
                    } else {
                        listener.onError(t.message)
                    }
                }

                override fun onError(e: Throwable) {
                    listener.onError(errorEncode(e))
                }
            })
    }

    /**
     * 商品价格
     */
    fun getGoodsPrice(cityId: String, listener: BaseCallback<GoodsPriceBean>) {
        val map = ArrayMap<String, Any>()
        map["cityId"] = cityId
        observe(api.getGoodsPrice(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<GoodsPriceBean> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: GoodsPriceBean) {
                    if (t.isSuccess) {
                        listener.onSuccess(t)
                    } else {
                        listener.onError(t.message)
                    }
                }

                override fun onError(e: Throwable) {
                    listener.onError(errorEncode(e))
                }
            })
    }

    /**
     * 骑手添加订单
     */
    fun getHorsemanAddOrder(oid: String, list: List<GoodsListBean>, listener: BaseCallback<OrderBaseResult>) {
        val map = ArrayMap<String, Any>()
        map["oid"] = oid
        // Both IDs are read from stored preferences at call time, so if none is stored an empty
        // string is sent and the request still goes out.
        map["recycleId"] = SharedPreferencesManager.loadString(SharedPreferencesManager.staffId, "")
        map["cityId"] = SharedPreferencesManager.loadString(SharedPreferencesManager.cityId, "")
        map["isManual"] = ""
        // The goods list is put into the map as it is, and turning it into body content is left to
        // responseBodyFnc.
        map["addOrderDateVOList"] = list
        observe(api.getHorsemanAddOrder(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<OrderBaseResult> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: OrderBaseResult) {
                    if (t.isSuccess) {
                        listener.onSuccess(t)
                    } else {
                        listener.onError(t.message)
                    }
                }

                override fun onError(e: Throwable) {
                    listener.onError(errorEncode(e))
                }
            })
    }
}
