/*
 * Extends BaseResult with a nullable list of data-class entries.
 */
package com.selretro.smallpapershell.bean

class ScrollingMsgBean : BaseResult() {

    var data: List<DataBean>? = null

    /**
     * Unlike the other entries, these three properties are non-null and have no defaults.
     */
    data class DataBean(
        var content: String,
        var id: Int,
        var read_user_id: String
    )
}
