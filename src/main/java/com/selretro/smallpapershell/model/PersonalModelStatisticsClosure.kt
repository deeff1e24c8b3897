/*
 * Forwards each CountBean this RxJava observer receives to a BaseCallback. On success it sends the
 * whole bean rather than a nested payload. On failure it sends its msg, and a thrown error sends
 * the message ClientErrorEncode builds.
 */
package com.selretro.smallpapershell.model

import com.selretro.smallpapershell.bean.CountBean
import com.selretro.smallpapershell.client.ClientErrorEncode
import com.selretro.smallpapershell.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class PersonalModelStatisticsClosure(private val listener: BaseCallback<CountBean>) : Observer<CountBean> {
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: CountBean) {
        // Only the success flag is checked, so the listener must handle any empty fields itself.
        if (t.isSuccess)
            listener.onSuccess(t)
        else
            listener.onError(t.msg)
    }

    override fun onError(e: Throwable) {
        listener.onError(ClientErrorEncode.instance.errorEncode(e))
    }

}
