/*
 * An activity shown as a dialog where the user builds a goods list for an order and then confirms
 * it. Each pick returned from AddGoodsActivity is added to list, redrawn by the adapter and summed
 * into tvAllPrice. btnOk sends that displayed total, the extra charge and the list through
 * PersonalModel.affirmOrder. onActivityResult relies on bindEvent having already created
 * mGoodsAdapter.
 */
package com.selretro.smallpapershell.dialog

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import androidx.recyclerview.widget.LinearLayoutManager
import com.selretro.smallpapershell.R
import com.selretro.smallpapershell.activity.AddGoodsActivity
import com.selretro.smallpapershell.adapter.GoodsAdapter
import com.selretro.smallpapershell.base.BaseAppDialogActivity
import com.selretro.smallpapershell.bean.GoodsBean
import com.selretro.smallpapershell.imp.BaseCallback
import com.selretro.smallpapershell.manager.ActivityStackManager
import com.selretro.smallpapershell.model.PersonalModel
import com.selretro.smallpapershell.tools.Arith
import com.selretro.smallpapershell.tools.EasyToast
import com.selretro.smallpapershell.tools.ZeroEditInputFilter
import kotlinx.android.synthetic.main.dialog_line_confirm_order.*
import org.greenrobot.eventbus.EventBus

class LineConfirmOrderDialog : BaseAppDialogActivity() {
    private val mPersonalModel = PersonalModel()
    private lateinit var mGoodsAdapter:GoodsAdapter
    /**
     * Holds the goods chosen so far. The adapter is given this same list on each update, and btnOk
     * refuses to submit while it is empty.
     */
    var list = mutableListOf<GoodsBean>()
    override fun initView(): Int {
        return R.layout.dialog_line_confirm_order
    }

    override fun initData() {
        etOtherPrice.filters = arrayOf<InputFilter>(ZeroEditInputFilter(2))
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        btnCancel.setOnClickListener {
            ActivityStackManager.instances.finish(this@LineConfirmOrderDialog)
        }
        mGoodsAdapter = GoodsAdapter(mContext, mutableListOf(), R.layout.adapter_goods)
        rvList.layoutManager = LinearLayoutManager(mContext)
        rvList.adapter = mGoodsAdapter
        tvAddGoods.setOnClickListener {
            // Request code 110 is checked in onActivityResult, together with result code 100.
            startActivityForResult(Intent(mContext,AddGoodsActivity::class.java), 110)
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }
        btnOk.setOnClickListener {
            // The total is read back from the label with its ¥ prefix stripped, so the amount sent
            // is whatever total last displayed.
            val allPrice = tvAllPrice.text.toString().removePrefix("¥")
            val otherPrice = etOtherPrice.text.toString()
            if (list.size>0){
                getConfirmOrder(intent.getStringExtra("id"),allPrice,otherPrice,list)
            }else{
                EasyToast.DEFAULT.show("请添加商品")
            }
        }
    }
    fun getConfirmOrder(id: String, allPrice: String,otherPrice: String, list: MutableList<GoodsBean>) {
        showLoadingProgress("正在加载")
        mPersonalModel.affirmOrder(id,allPrice,list,otherPrice,object : BaseCallback<String> {
            override fun onSuccess(result: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(result)
                // Posts a plain string event with no payload, so any subscriber listening for that
                // string can refresh its orders.
                EventBus.getDefault().post("shuaxinOrder")
                ActivityStackManager.instances.finish()
            }
            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }

        })
    }
    // Goods picked in AddGoodsActivity come back here
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode==110 && resultCode==100){
            data?.let {
                val id = it.getStringExtra("id")
                val name = it.getStringExtra("name")
                val price = it.getStringExtra("price")
                val weight = it.getStringExtra("weight")
                list.add(GoodsBean(name,id,price,weight,Arith.round(Arith.mul(price.toDouble(),weight.toDouble()),2).toString()))
                mGoodsAdapter.updateData(list)
                total(list)
            }
        }
    }

    /**
     * Adds up every item's allPrice with Arith.add, starting from 0.0, and shows the result with a
     * ¥ prefix. An item with a null allPrice throws because of !!.
     */
    fun total(list: MutableList<GoodsBean>) {
        var allPrice = 0.00
        // map is used only for its side effect on allPrice; its result is discarded.
        list.map {
            allPrice = Arith.add(allPrice,it.allPrice!!.toDouble())
        }
        tvAllPrice.text = "¥$allPrice"
    }

    override fun initStatusBar() {
    }
}
