/*
 * Extends BaseResult with a nullable list of entries, each holding three nullable strings.
 */
package com.selretro.smallpapershell.bean

class RechargeListBean : BaseResult() {

    var data: List<DataBean>? = null

    class DataBean {

        var id: String? = null
        var money: String? = null
        var giveMoney: String? = null


    }
}
