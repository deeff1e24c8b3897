/*
 * Models a BaseResult response carrying a list of station records.
 */
package com.selretro.smallpapershell.bean

class SingleStationBean : BaseResult() {

    var data: List<DataBean>? = null

    /**
     * All fields but id are non-null strings, so lat, lng and km need parsing before any
     * arithmetic.
     */
    data class DataBean(
        var id: Int,
        var sn: String,
        var apply_time: String,
        var address: String,
        var detail_address: String,
        var lat: String,
        var lng: String,
        var quantity: String,
        var username: String,
        var usermobile: String,
        var remark: String,
        var name: String,
        var km: String
    )
}
