/*
 * Price-list response built on OrderBaseResult: data is a list of categories. Each category has an
 * id, name, picture, sort, status and a priceList of sub-items. Each sub-item carries a user price
 * and a staff price as decimal strings, plus category, city and description, as in the sample
 * above.
 */
package com.selretro.smallpapershell.bean

class GoodsPriceBean : OrderBaseResult() {

    /**
     * status : 1
     * msg :
     * data : [{"id":"1","name":"电器","pic":"http://server.example:82//runtime/template/upload/admin/20181210/5c0c4336e7748.jpg","sort":null,"status":"0","priceList":[{"id":"1","name":"测试","cid":"1","user_price":"1.50","staff_price":"2.20","category":"合格","city_id":"1","desc_info":"56789869786"}]},{"id":"3","name":"家具","pic":"http://server.example:82//runtime/template/upload/admin/20181210/5c0c4336e7748.jpg","sort":null,"status":"0","priceList":[{"id":"2","name":"清洗","cid":"3","user_price":"2.50","staff_price":"2.20","category":"合格","city_id":"1","desc_info":"东京东京东京"}]}]
     */

    var data: List<DataBean>? = null

    /**
     * One category entry; every field is nullable because any key may be missing from the
     * response.
     */
    class DataBean {
        /**
         * id : 1
         * name : 电器
         * pic : http://server.example:82//runtime/template/upload/admin/20181210/5c0c4336e7748.jpg
         * sort : null
         * status : 0
         * priceList : [{"id":"1","name":"测试","cid":"1","user_price":"1.50","staff_price":"2.20","category":"合格","city_id":"1","desc_info":"56789869786"}]
         */

        var id: String? = null
        var name: String? = null
        var pic: String? = null
        /**
         * Nullable string because the sample sends sort as null.
         */
        var sort: String? = null
        var status: String? = null
        var priceList: List<PriceList>? = null


    }

    /**
     * Declared at the GoodsPriceBean level rather than inside DataBean; priceList refers to it by
     * this nested name.
     */
    class PriceList {
        /**
         * id : 1
         * name : 测试
         * cid : 1
         * user_price : 1.50
         * staff_price : 2.20
         * category : 合格
         * city_id : 1
         * desc_info : 56789869786
         */

        var id: String? = null
        var name: String? = null // 子分类
        var cid: String? = null
        /**
         * Prices are strings such as 1.50, so parse them before doing arithmetic.
         */
        var userPrice: String? = null
        var staffPrice: String? = null
        var category: String? = null
        var cityId: String? = null
        var descInfo: String? = null
    }
}
