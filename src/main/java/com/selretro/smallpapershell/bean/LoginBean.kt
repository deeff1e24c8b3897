/*
 * Extends BaseResult with a nullable data field that holds one account record, built from a data
 * class.
 */
package com.selretro.smallpapershell.bean

class LoginBean : BaseResult(){

    var data: DataBean? = null



    /**
     * All twelve properties are non-null and have no defaults, so every value must be supplied to
     * build a DataBean. Being a data class, it compares by value and supports copy.
     */
    data class DataBean (
            var id:Int,
            var name: String,
            var account: String,
            var head_img: String,
            var pwd: String,
            var tel: String,
            var addTime: String,
            var loginTime: String,
            var lat: String,
            var lng: String,
            var isLock: String,
            var city_id: String
    )
}
