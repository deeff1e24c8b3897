/*
 * Handles login and location reporting against the backend API. login sends account and pwd and
 * hands the response's data to a BaseCallback. positioning sends the stored staff_id with a
 * latitude and longitude and discards the outcome. Both methods build an ArrayMap, convert it with
 * Client.INSTANCE.responseBodyFnc and subscribe to the result of the inherited observe.
 */
package com.selretro.smallpapershell.model

import android.util.ArrayMap

import com.selretro.smallpapershell.bean.LoginBean
import com.selretro.smallpapershell.bean.PositioningBean
import com.selretro.smallpapershell.client.Client
import com.selretro.smallpapershell.client.ClientLoader
import com.selretro.smallpapershell.imp.API
import com.selretro.smallpapershell.imp.BaseCallback
import com.selretro.smallpapershell.manager.SharedPreferencesManager

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class LoginModel : ClientLoader() {
    private val api: API = Client.INSTANCE.create("https://backend.example", API::class.java)

    /**
     * onSuccess gets the LoginBean data only when isSuccess is true and data is non-null.
     * Otherwise onError gets the server's msg, and stream errors arrive as errorEncode text.
     */
    fun login(account: String, pwd: String, listener: BaseCallback<LoginBean.DataBean>) {
        val map = ArrayMap<String, String>()
        map["account"] = account
        map["pwd"] = pwd

        observe(api.userLogon(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<LoginBean> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: LoginBean) {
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
     * lat and lng are sent exactly as the strings given, with no parsing or range check. With
     * every callback empty, failures pass silently.
     */
    fun positioning(lat: String, lng: String) {
        val map = ArrayMap<String, String>()
        map["staff_id"] = SharedPreferencesManager.loadString(SharedPreferencesManager.staffId, "")
        map["lat"] = lat
        map["lng"] = lng
        observe(api.positioning(Client.INSTANCE.responseBodyFnc(map)))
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
