/*
 * Models a BaseResult response carrying one staff record, whose fields default to zero or null
 * until assigned.
 */
package com.selretro.smallpapershell.bean

class StaffInfoBean : BaseResult(){

    var data: DataBean? = null

    class DataBean {

        var id: Int = 0
        var jobNum: String? = null
        var name: String? = null
        var sex: Int = 0
        var birthday: String? = null
        var tel: String? = null
        var address: String? = null
    }
}
