// Stand-in for XGIOperateCallback (Tencent push SDK, com.tencent.xinge:xinge), which is not served here:
// the outcome of a push-service operation such as registering the device.
package com.tencent.android.tpush

interface XGIOperateCallback {
    fun onSuccess(data: Any, flag: Int)
    fun onFail(data: Any, errCode: Int, msg: String)
}
