/*
 * Payment response: BaseResult status and message, plus data holding an order string and signed
 * payment-request fields.
 */
package com.selretro.smallpapershell.bean

import com.google.gson.annotations.SerializedName

class ALiWxPayBean: BaseResult() {

    var data: DataBean? = null

    class DataBean {

        var orderInfo : String? = null

        var appid: String? = null

        var noncestr: String? = null

        /**
         * Gson maps the JSON key package here, because package is a Kotlin keyword.
         */
        @SerializedName("package")
        var packageX: String? = null

        var partnerid: String? = null

        var prepayid: String? = null

        var sign: String? = null

        var timestamp: String? = null

    }
}
