/*
 * Extends BaseResult with a nullable list of message records, each made of mutable fields with
 * defaults.
 */
package com.selretro.smallpapershell.bean

class MessageBean : BaseResult() {

    /**
     * Stays null, not empty, until it is assigned.
     */
    var data: List<DataBean>? = null

    class DataBean {
        var id: Int = 0
        var title: String? = null
        var content: String? = null
        var read_user_id: String? = null
        var is_read: Int = 0
        var add_time: String? = null
    }
}
