/*
 * Turns each ReceiptBean this RxJava observer receives into one BaseCallback call. Success with
 * data sends the data payload. Otherwise it sends the server message, and a thrown error sends the
 * message ClientErrorEncode builds.
 */
package com.selretro.smallpapershell.model

import com.selretro.smallpapershell.bean.ReceiptBean
import com.selretro.smallpapershell.client.ClientErrorEncode
import com.selretro.smallpapershell.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class PersonalModelReceiptOrderClosure(private val listener: BaseCallback<ReceiptBean.DataBean>) : Observer<ReceiptBean> {
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: ReceiptBean) {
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
