/*
 * Extends BaseResult with one nullable order record. Most of its fields are nullable strings. It
 * also holds a list of image strings and a list of per-item price lines typed as CustomPrice.
 */
package com.selretro.smallpapershell.bean

import com.google.gson.annotations.SerializedName

class OrderDetailsBean : BaseResult() {

    var data: DataBean? = null

    class DataBean {
        var id: Int = 0
        var sn: String? = null
        var detail_address: String? = null
        var quantity: String? = null
        var remark: String? = null
        var username: String? = null
        var usermobile: String? = null
        var uname: String? = null
        var tel: String? = null
        var address: String? = null
        var lng: String? = null
        var lat: String? = null
        /**
         * With Gson, the annotation maps the JSON key status onto statusX instead of the property
         * name.
         */
        @SerializedName("status")
        var statusX: String? = null
        var apply_time: String? = null
        var allocate_time: String? = null
        var book_kind: String? = null
        var book_weight: String? = null
        /**
         * Like id, this is an Int that defaults to 0, while the string fields default to null.
         */
        var is_evaluate: Int = 0
        var evaluate_content: String? = null
        var evaluate_star: String? = null
        var imgs: List<String>? = null
        /**
         * Each entry is a CustomPrice, which is declared beside DataBean in OrderDetailsBean, not
         * inside it.
         */
        var custom_price: List<CustomPrice>? = null

    }

    /**
     * Price, weight and total are kept as strings, so any arithmetic needs parsing first.
     */
    class CustomPrice {

        var name: String? = null
        var price: String? = null
        var weight: String? = null
        var allPrice: String? = null

        var categoryId: String? = null
    }
}
