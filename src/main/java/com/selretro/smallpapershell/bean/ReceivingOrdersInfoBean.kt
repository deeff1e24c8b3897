/*
 * Extends OrderBaseResult rather than BaseResult, with a single data object whose fields,
 * including id and status, are all nullable strings.
 */
package com.selretro.smallpapershell.bean

class ReceivingOrdersInfoBean : OrderBaseResult() {

    var data: DataBean? = null

    class DataBean {

        var id: String? = null
        var userId: String? = null
        var userOpenid: String? = null
        var communityId: String? = null
        var sn: String? = null
        var tel: String? = null
        var userAddTime: String? = null
        var status: String? = null
        var remarks: String? = null




    }
}
