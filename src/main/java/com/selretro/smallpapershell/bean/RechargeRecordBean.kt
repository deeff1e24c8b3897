/*
 * Extends BaseResult with a nullable list of entries whose fields, including add_time, are all
 * nullable strings.
 */
package com.selretro.smallpapershell.bean

class RechargeRecordBean : BaseResult() {

    var data: List<DataBean>? = null

    class DataBean {

        var id: String? = null
        var num: String? = null
        var recharge_num: String? = null
        var give_num: String? = null
        var add_time: String? = null
    }
}
