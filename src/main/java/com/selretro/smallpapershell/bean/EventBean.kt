package com.selretro.smallpapershell.bean

/**
 * EventBus 消息：90001 定位地址，90002 刷新订单，90003 刷新个人中心，90005 微信支付结果
 */
class EventBean(var eventType: Int, var position: String)
