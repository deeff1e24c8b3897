/*
 * Lets the user pick a goods category, enter a unit price and a weight, and hand the choice back
 * to the calling screen. initData reads the saved city id and asks NewModel for the price list.
 * Each top-level entry with a name becomes a tab, and the tab's priceList fills the adapter.
 * Choosing a tab or tapping a row pre-fills price, categoryId and name. Save checks these fields,
 * then returns them as result code 100 and closes the screen.
 */
package com.selretro.smallpapershell.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.tabs.TabLayout
import com.selretro.smallpapershell.R
import com.selretro.smallpapershell.adapter.CategoryTwoAdapter
import com.selretro.smallpapershell.base.BaseAppActivity
import com.selretro.smallpapershell.base.MJBaseAdapter
import com.selretro.smallpapershell.bean.GoodsPriceBean
import com.selretro.smallpapershell.imp.BaseCallback
import com.selretro.smallpapershell.manager.ActivityStackManager
import com.selretro.smallpapershell.manager.SharedPreferencesManager
import com.selretro.smallpapershell.model.NewModel
import com.selretro.smallpapershell.tools.EasyToast
import com.selretro.smallpapershell.tools.ZeroEditInputFilter

import kotlinx.android.synthetic.main.activity_add_goods.*

class AddGoodsActivity : BaseAppActivity() {

    private lateinit var mCategoryTwoAdapter: CategoryTwoAdapter

    //商品一级分类数据
    var sortList: MutableList<GoodsPriceBean.DataBean> = ArrayList()

    // Holds the current selection. It is set by the first load, by tab changes and by row taps,
    // and is empty when nothing is chosen, which makes Save stop with the category prompt.
    var categoryId = ""
    var name = ""

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun initView(): Int {
        return R.layout.activity_add_goods
    }

    override fun bindEvent(savedInstanceState: Bundle?) {

        ivReturn.setOnClickListener { ActivityStackManager.instances.finish() }

        mCategoryTwoAdapter = CategoryTwoAdapter(mContext, ArrayList(), R.layout.adapter_category_view)
        mCategoryTwoAdapter.setOnItemClickListener(object : MJBaseAdapter.MJItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Marks the tapped row as checked and copies its userPrice into the price box, so
                // the user starts from the list price but can still edit it.
                mCategoryTwoAdapter.checkCategoryWithRefresh(position)
                etPrice.setText(mCategoryTwoAdapter.getItem(position).userPrice)
                // A null id or name is stored as an empty string.
                categoryId = if (mCategoryTwoAdapter.getItem(position).id != null) mCategoryTwoAdapter.getItem(position).id!! else ""
                name = if (mCategoryTwoAdapter.getItem(position).name != null) mCategoryTwoAdapter.getItem(position).name!! else ""
            }
        })

        categoryView.layoutManager = LinearLayoutManager(mContext)
        categoryView.adapter = mCategoryTwoAdapter

        tvSave.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val price = etPrice.text.toString()
                val weight = etWeight.text.toString()
                // The checks run in order and only the first one that fails shows a toast. A
                // missing name and a missing categoryId show the same message.
                when {
                    TextUtils.isEmpty(name) -> EasyToast.DEFAULT.show("请选择分类")
                    TextUtils.isEmpty(categoryId) -> EasyToast.DEFAULT.show("请选择分类")
                    TextUtils.isEmpty(price) -> EasyToast.DEFAULT.show("请输入单价")
                    TextUtils.isEmpty(weight) -> EasyToast.DEFAULT.show("请输入重量")
                    else -> {
                        val intent = Intent()
                        // All four values are sent as strings. Price and weight are passed exactly
                        // as typed, not parsed.
                        intent.putExtra("id", categoryId)
                        intent.putExtra("name", name)
                        intent.putExtra("price", price)
                        intent.putExtra("weight", weight)
                        setResult(100, intent)
                        ActivityStackManager.instances.finish()
                    }
                }
            }
        })

    }

    private val mNewModel = NewModel()

    override fun initData() {

        etPrice.filters = arrayOf(ZeroEditInputFilter(2))

        // If no city id has been saved, "" is passed on unchanged.
        getGoodsPrice(SharedPreferencesManager.loadString(SharedPreferencesManager.cityId, ""))
    }

    fun getGoodsPrice(cityId: String) {
        mNewModel.getGoodsPrice(cityId, object : BaseCallback<GoodsPriceBean> {

            override fun onSuccess(result: GoodsPriceBean) {
                // The loading indicator is dismissed on both success and error.
                cancelLoadingProgress()
                // Replaces sortList, which the tab listener later reads by tab position.
                sortList = result.data as MutableList<GoodsPriceBean.DataBean>
                //一级分类的列表和二级分类绑定在一起
                if (sortList.size > 0) {
                    val tabList = ArrayList<String>()
                    sortList.forEach {
                        if (it.name != null) {
                            tabList.add(it.name!!)
                        }
                    }
                    // Rebuilds the tabs. The lines after it then fill the adapter and the fields
                    // from entry 0, so the first category is shown straight after loading.
                    mTabLayouts(tabList)
                    mCategoryTwoAdapter.updateData(sortList[0].priceList!!)
                    // An empty first priceList clears the price and the selection, so Save will
                    // ask for a category.
                    if (sortList[0].priceList!!.isNotEmpty()){
                        etPrice.setText(sortList[0].priceList!![0].userPrice)
                        categoryId = if (sortList[0].priceList!![0].id != null) sortList[0].priceList!![0].id!! else ""
                        name = if (sortList[0].priceList!![0].name != null) sortList[0].priceList!![0].name!! else ""
                    }else{
                        etPrice.setText("")
                        categoryId =  ""
                        name = ""
                    }
                } else {
                    EasyToast.DEFAULT.show("未获取到数据！")
                }
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    fun mTabLayouts(tabList: List<String>) {
        //添加页卡标题
        findViewById<TabLayout>(R.id.mTabLayout).removeAllTabs()
        // Registered before the tabs are added, so selecting the first tab can fire it.
        findViewById<TabLayout>(R.id.mTabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Uses the tab position directly as the sortList index. For example, tab 1 loads
                // sortList[1].priceList and pre-fills from its first row.
                mCategoryTwoAdapter.updateData(sortList[tab!!.position].priceList!!)
                if (sortList[tab!!.position].priceList!!.isNotEmpty()){
                    etPrice.setText(sortList[tab!!.position].priceList?.get(0)?.userPrice)
                    categoryId = sortList[tab!!.position].priceList?.get(0)?.id ?: ""
                    name = sortList[tab!!.position].priceList?.get(0)?.name ?: ""
                }else{
                    // A category with no prices clears the price box and the selection.
                    etPrice.setText("")
                    categoryId =  ""
                    name = ""
                }
            }
        })
        // Adds one tab per name, in list order.
        for (i in tabList.indices) {
            findViewById<TabLayout>(R.id.mTabLayout).addTab(findViewById<TabLayout>(R.id.mTabLayout).newTab().setText(tabList[i]))
        }
        // Selects the first tab, if there is one, so the first category is highlighted.
        findViewById<TabLayout>(R.id.mTabLayout).getTabAt(0)?.select()
    }
}
