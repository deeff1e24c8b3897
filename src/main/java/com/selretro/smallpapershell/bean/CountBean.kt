/*
 * Work-statistics response: data holds an order total and one entry per date with receiving,
 * delivery and cancel counts, as the sample in the comment shows.
 */
package com.selretro.smallpapershell.bean

class CountBean: BaseResult() {


    /**
     * status : 1
     * msg : 获取工作统计值
     * data : {"order_count":10,"date_count":[{"date":"2018-12-06","receiving":"1","delivery":"2","cancel":"3"},{"date":"2018-12-07","receiving":"4","delivery":"5","cancel":"6"},{"date":"2018-12-08","receiving":"7","delivery":"8","cancel":"9"},{"date":"2018-12-09","receiving":"2","delivery":"5","cancel":"3"}]}
     */

    var data: DataBean? = null

    class DataBean {

        /**
         * order_count : 10
         * date_count : [{"date":"2018-12-06","receiving":"1","delivery":"2","cancel":"3"},{"date":"2018-12-07","receiving":"4","delivery":"5","cancel":"6"},{"date":"2018-12-08","receiving":"7","delivery":"8","cancel":"9"},{"date":"2018-12-09","receiving":"2","delivery":"5","cancel":"3"}]
         */

        var order_count: Int = 0
        /**
         * Stays null when the response has no date_count, so callers must check before iterating.
         */
        var date_count: List<DateCountBean>? = null

        class DateCountBean {
            /**
             * date : 2018-12-06
             * receiving : 1
             * delivery : 2
             * cancel : 3
             */

            var date: String? = null
            /**
             * The sample sends counts as quoted strings, which Gson reads into Int fields; a field
             * stays 0 when its key is absent.
             */
            var receiving: Int = 0
            var delivery: Int = 0
            var cancel: Int = 0
        }
    }
}
