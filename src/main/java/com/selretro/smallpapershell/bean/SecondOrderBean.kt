/*
 * Extends OrderBaseResult with a paged result: data holds page counters and a list of order
 * entries, and each order carries its own list of DataContent line items.
 */
package com.selretro.smallpapershell.bean

class SecondOrderBean : OrderBaseResult() {

    var data: DataBeans? = null

    /**
     * counts, pagesize, pages and page are strings, so callers must parse them before doing any
     * arithmetic.
     */
    class DataBeans {
        var counts: String? = null
        var pagesize: String? = null
        var pages: String? = null
        var page: String? = null
        var items: List<DataBean>? = null
    }
    class DataBean {
        var id: String? = null
        var userId: String? = null
        var userOpenid: String? = null
        var communityId: String? = null
        var sn: String? = null
        var tel: String? = null
        var dataContent: List<DataContent>? = null
        var money: String? = null
        var totalWeight: String? = null
        var userAddTime: String? = null
        var userConfirmTime: String? = null
        var horsemanReceivingTime: String? = null
        var horsemanId : String? = null
        var status: String? = null
        var remarks: String? = null


    }
    class DataContent{
        var price: String? = null
        var name: String? = null
        var weight: String? = null
        var sum: String? = null
    }
}
