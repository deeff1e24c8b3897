package com.selretro.smallpapershell.bean

/**
 * 弹窗列表中修改添加的数据
 */
class GoodsListBean(var categoryId: String? = "", var price: String? = "", var weight: String? = "")
