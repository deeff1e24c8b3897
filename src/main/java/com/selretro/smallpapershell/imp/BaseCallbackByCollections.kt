package com.selretro.smallpapershell.imp

//集合的回调  使用的时候也是按需求去写
interface BaseCallbackByCollections<T> {
    //数据请求成功
    fun onSuccess(result: List<T>)

    //数据返回错误
    fun onError(message: String)
}
