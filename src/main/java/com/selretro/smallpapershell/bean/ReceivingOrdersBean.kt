/*
 * Extends BaseResult with one nested data object holding two nullable strings.
 */
package com.selretro.smallpapershell.bean

class ReceivingOrdersBean : BaseResult() {

    var data: DataBean? = null

    class DataBean {

        var is_take: String? = null
        var city_id: String? = null
    }
}
