package com.selretro.smallpapershell.wxapi

//所有相关配置文件 只需改这里即可
object PayConfig {

    //    微信支付APP ID
    val wxAppId = "YOUR_WX_APP_ID"
}
