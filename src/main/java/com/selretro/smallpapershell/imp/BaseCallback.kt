package com.selretro.smallpapershell.imp

//数据返回的回调 重写的时候可以按需求去写
//这是访问服务器的时候需要的东西
interface BaseCallback<T> {
    //数据请求成功
    fun onSuccess(result: T)

    //数据返回错误
    fun onError(message: String)
}
