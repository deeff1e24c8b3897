/*
 * Turns each PersonalBean this RxJava observer receives into one BaseCallback call. Success with
 * data sends the data payload. Otherwise it sends the server message, and a thrown error sends the
 * message ClientErrorEncode builds.
 */
package com.selretro.smallpapershell.model

import com.selretro.smallpapershell.bean.PersonalBean
import com.selretro.smallpapershell.client.ClientErrorEncode
import com.selretro.smallpapershell.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class PersonalModelPersonStatClosure(private val listener: BaseCallback<PersonalBean.DataBean>) : Observer<PersonalBean> {
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: PersonalBean) {
        // A success flag with null data still counts as a failure.
        if (t.isSuccess && t.data != null)
            listener.onSuccess(t.data!!)
        else
            listener.onError(t.msg)
    }

    override fun onError(e: Throwable) {
        listener.onError(ClientErrorEncode.instance.errorEncode(e))
    }

}
