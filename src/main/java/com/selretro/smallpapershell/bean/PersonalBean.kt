/*
 * Extends BaseResult with a nullable summary record. It holds two integer counters, two strings
 * and a nested StaffBean describing one staff member.
 */
package com.selretro.smallpapershell.bean

class PersonalBean : BaseResult() {

    var data: DataBean? = null

    class DataBean {
        var total: Int = 0
        var today: Int = 0
        var address: String? = null
        var good: String? = null
        /**
         * Null until set, so staff fields need a null check before use.
         */
        var staff: StaffBean? = null

        class StaffBean {

            var id: Int = 0
            var name: String? = null
            var head_img: String? = null
            var tel: String? = null
            /**
             * Held as a string, not a number.
             */
            var balance: String? = null
        }
    }
}
