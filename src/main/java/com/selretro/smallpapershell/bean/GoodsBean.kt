/*
 * One goods line: name, category, price, weight and total, all strings.
 */
package com.selretro.smallpapershell.bean

class GoodsBean(var name: String? = "", var categoryId: String? = "",
                var price: String? = "", var weight: String? = "", var allPrice: String? = ""
                )
