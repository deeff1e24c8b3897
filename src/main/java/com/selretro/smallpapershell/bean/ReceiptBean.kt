/*
 * Holds a result whose nested data object pairs three integer counts with a list of entries. It
 * extends BaseResult and adds only the data field.
 */
package com.selretro.smallpapershell.bean

class ReceiptBean : BaseResult() {

    var data: DataBean? = null

    class DataBean {

        var count: CountBean? = null
        /**
         * count and list are separately nullable, so one can be present while the other is absent.
         */
        var list: List<ListBean>? = null

        class CountBean {
            var one: Int = 0
            var two: Int = 0
            var three: Int = 0
        }

        class ListBean {

            var id: Int = 0
            var sn: String? = null
            var name: String? = null
            var book_kind: String? = null
            var usermobile: String? = null
            var apply_time: String? = null
            var address: String? = null
            var detail_address: String? = null
            var remark: String? = null
            var lat: String? = null
            var lng: String? = null
            var km: Double = 0.toDouble()
            var username: String? = null
            var allocate_time: String? = null
            var status: Int = 0
        }
    }
}
