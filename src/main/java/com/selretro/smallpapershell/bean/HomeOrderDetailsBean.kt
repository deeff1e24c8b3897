package com.selretro.smallpapershell.bean

import com.google.gson.annotations.SerializedName

class HomeOrderDetailsBean : BaseResult() {


    /**
     * status : 1
     * msg : 获取订单详细信息
     * data : {"id":335,"sn":"20180806235711519","uname":"测试","rname":"回收人员","tel":"18800000000","address":"深圳市 深圳市 福田区","detail_address":"测试地址","apply_time":"0000-00-00 00:00:00","image":"https://images.example/files/","imgs":["20180815/0804755d757863801436663e4a9b4b8a.jpg","20180815/182432efe33ddf06dba3964afbef2a66.jpg","20180815/753e822f9e2b78d67a5bcb7962a533c8.jpg"],"remark":"留言","name":"待上门","status":"0","quantity":"","custom_price":[{"name":"天线电线、游戏机、喇叭、螺丝刀","price":"3.50","weight":"12.50","allPrice":"3.50"},{"name":"波导刀7已毁，不回收","price":"1.00","weight":"1","allPrice":"1.00"},{"name":"小键盘、门锁、吸尘器","price":"1.50","weight":"1","allPrice":"1.50"}]}
     */

    var data: DataBean? = null

    class DataBean {
        /**
         * id : 335
         * sn : 20180806235711519
         * uname : 测试
         * rname : 回收人员
         * tel : 18800000000
         * address : 深圳市 深圳市 福田区
         * detail_address : 测试地址
         * apply_time : 0000-00-00 00:00:00
         * image : https://images.example/files/
         * imgs : ["20180815/0804755d757863801436663e4a9b4b8a.jpg","20180815/182432efe33ddf06dba3964afbef2a66.jpg","20180815/753e822f9e2b78d67a5bcb7962a533c8.jpg"]
         * remark : 留言
         * name : 待上门
         * status : 0
         * quantity :
         * custom_price : [{"name":"天线电线、游戏机、喇叭、螺丝刀","price":"3.50","weight":"12.50","allPrice":"3.50"},{"name":"波导刀7已毁，不回收","price":"1.00","weight":"1","allPrice":"1.00"},{"name":"小键盘、门锁、吸尘器","price":"1.50","weight":"1","allPrice":"1.50"}]
         */

        var id: Int? = null // 订单ID
        var sn: String? = null // 订单编号
        var uname: String? = null // 用户名
        var rname: String? = null // 回收员名字
        var tel: String? = null // 电话
        var address: String? = null // 地址
        var detail_address: String? = null
        /**
         * The sample holds "0000-00-00 00:00:00", which is not a real date, so parsing it as one
         * can fail.
         */
        var apply_time: String? = null // 申请时间
        var remark: String? = null // 留言
        var name: String? = null // 状态名称
        /**
         * Maps the JSON key "status" onto statusX. Its values follow the name field, for example
         * "0" with 待上门.
         */
        @SerializedName("status")
        var statusX: String? = null // 状态
        /**
         * The sample sends an empty string here, so a numeric parse needs a guard.
         */
        var quantity: String? = null // 回收总额
        /**
         * Entries are relative paths like "20180815/….jpg". The response's image prefix has no
         * field here, so it is dropped on parsing.
         */
        var imgs: List<String>? = null
        var custom_price: List<CustomPrice>? = null

    }

    class CustomPrice {
        /**
         * name : 天线电线、游戏机、喇叭、螺丝刀
         * price : 3.50
         * weight : 12.50
         * allPrice : 3.50
         */

        var name: String? = null
        var price: String? = null
        var weight: String? = null
        var allPrice: String? = null
        /**
         * The sample has no categoryId, so it stays null unless the server sends it.
         */
        var categoryId: String? = null
    }
}
