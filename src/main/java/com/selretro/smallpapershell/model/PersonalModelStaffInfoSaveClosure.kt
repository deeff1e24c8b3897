/*
 * Turns each StaffInfoBean this RxJava observer receives into one BaseCallback call. Success with
 * data sends the data payload. Otherwise it sends a fixed failure text, and a thrown error sends
 * the message ClientErrorEncode builds.
 */
package com.selretro.smallpapershell.model

import com.selretro.smallpapershell.bean.StaffInfoBean
import com.selretro.smallpapershell.client.ClientErrorEncode
import com.selretro.smallpapershell.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class PersonalModelStaffInfoSaveClosure(private val listener: BaseCallback<StaffInfoBean.DataBean>) : Observer<StaffInfoBean> {
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: StaffInfoBean) {
        // Null data on a successful response also takes the fixed-text failure path.
        if (t.isSuccess && t.data != null)
            listener.onSuccess(t.data!!);
        else
            listener.onError("查看失败！");
    }

    override fun onError(e: Throwable) {
        listener.onError(ClientErrorEncode.instance.errorEncode(e))
    }

}
