/*
 * Turns each PositioningBean this RxJava observer receives into a fixed success or failure text
 * for a BaseCallback. Only isSuccess is read. A thrown error sends the message ClientErrorEncode
 * builds.
 */
package com.selretro.smallpapershell.model

import com.selretro.smallpapershell.bean.PositioningBean
import com.selretro.smallpapershell.client.ClientErrorEncode
import com.selretro.smallpapershell.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class PersonalModelStaffInfoSave1Closure(private val listener: BaseCallback<String>) : Observer<PositioningBean> {
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: PositioningBean) {
        // The response's msg is not passed on, so the listener cannot see why a save failed.
        if (t.isSuccess)
            listener.onSuccess("修改成功！")
        else
            listener.onError("修改失败！")
    }

    override fun onError(e: Throwable) {
        listener.onError(ClientErrorEncode.instance.errorEncode(e))
    }

}
