/*
 * Loads one order identified by a cipher string from the launching intent, shows its details and
 * status, and lets the user build a goods list before submitting it. initData fetches the order
 * through NewModel, and the success callback fills the header and only then wires the submit
 * button, so nothing can be submitted before the order has loaded. Goods come back from
 * AddGoodsActivity through onActivityResult. Each one is appended to the shared list, pushed to
 * the adapter and summed into the total label. Submitting turns the list into GoodsListBean
 * entries and sends them with the order id through getHorsemanAddOrder.
 */
package com.selretro.smallpapershell.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selretro.smallpapershell.R
import com.selretro.smallpapershell.adapter.GoodsAdapter
import com.selretro.smallpapershell.base.BaseAppActivity
import com.selretro.smallpapershell.bean.GoodsBean
import com.selretro.smallpapershell.bean.GoodsListBean
import com.selretro.smallpapershell.bean.OrderBaseResult
import com.selretro.smallpapershell.bean.ReceivingOrdersInfoBean
import com.selretro.smallpapershell.imp.BaseCallback
import com.selretro.smallpapershell.manager.ActivityStackManager
import com.selretro.smallpapershell.model.NewModel
import com.selretro.smallpapershell.tools.Arith
import com.selretro.smallpapershell.tools.EasyToast

class ReceivingOrdersActivity : BaseAppActivity() {
    private val mNewModel = NewModel()
    /**
     * Goods chosen so far. This one list feeds the adapter, the total and the submitted payload.
     * Nothing here removes entries, so it only grows.
     */
    var list: MutableList<GoodsBean> = ArrayList()
    private lateinit var mGoodsAdapter: GoodsAdapter
    override fun initStatusBar() {
        statusBarColorForImageView()
    }
    override fun initView(): Int {
        return R.layout.activity_receiving_orders
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener {
            ActivityStackManager.instances.finish()
        }
        // The adapter starts with its own empty list and shows these goods only after updateData
        // is called in onActivityResult.
        mGoodsAdapter = GoodsAdapter(mContext,ArrayList<GoodsBean>(),R.layout.adapter_goods)
        findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.rvList).adapter = mGoodsAdapter
        findViewById<TextView>(R.id.tvAddGoods).setOnClickListener {
            // Request code 100 must match the check in onActivityResult, which also requires the
            // picker to return result code 100.
            startActivityForResult(Intent(mContext,AddGoodsActivity::class.java),100)
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
        }

    }

    override fun initData() {
        // The cipher is read from the "data" extra and fetched straight away, so the screen is
        // filled as soon as the request answers.
        val orderCipher = intent.getStringExtra("data")
        getHorsemanOrder(orderCipher)
    }

    fun getHorsemanOrder(orderCipher: String) {
        // The progress dialog opened here is closed in both the success and the error callback.
        showLoadingProgress("")
        mNewModel.getHorsemanOrder(orderCipher, object : BaseCallback<ReceivingOrdersInfoBean> {
                override fun onSuccess(result: ReceivingOrdersInfoBean) {
                    cancelLoadingProgress()
                    findViewById<TextView>(R.id.tvOrderSn).text ="订单号码："+(result.data?.sn?:"")
                    findViewById<TextView>(R.id.tvPhone).text ="联系电话："+(result.data?.tel?:"")
                    findViewById<TextView>(R.id.tvTime).text ="下单时间："+(result.data?.userAddTime?:"")
                    findViewById<TextView>(R.id.tvRemark).text ="备注："+(result.data?.remarks?:"")
                    // Status codes "1" to "6" each map to a fixed label. Any other value,
                    // including a missing data object, falls to the unknown label.
                    when(result.data?.status){
                        "1"->{
                            findViewById<TextView>(R.id.tvOrderStatus).text ="订单状态：已下单"
                        }
                        "2"->{
                            findViewById<TextView>(R.id.tvOrderStatus).text ="订单状态：骑手计算完毕"
                        }
                        "3"->{
                            findViewById<TextView>(R.id.tvOrderStatus).text ="订单状态：订单发送失败"
                        }
                        "4"->{
                            findViewById<TextView>(R.id.tvOrderStatus).text ="订单状态：订单发送成功"
                        }
                        "5"->{
                            findViewById<TextView>(R.id.tvOrderStatus).text ="订单状态：用户确认失败"
                        }
                        "6"->{
                            findViewById<TextView>(R.id.tvOrderStatus).text ="订单状态：用户确认成功"
                        }
                        else->{
                            findViewById<TextView>(R.id.tvOrderStatus).text ="订单状态：未知"
                        }
                    }
                    // The listener is attached only after a successful load, and it reads the
                    // order id from this result when clicked.
                    findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
                        val oid = result.data?.id?:""
                        // A missing id was turned into an empty string above, so this single check
                        // rejects both the missing and the empty case.
                        if (TextUtils.isEmpty(oid)){
                            EasyToast.DEFAULT.show("订单信息不全!")
                            return@setOnClickListener
                        }
                        if (list.size<=0){
                            EasyToast.DEFAULT.show("请添加商品")
                            return@setOnClickListener
                        }
                        // Only categoryId, price and weight go into the payload. The name and the
                        // locally computed allPrice are not sent.
                        val goodsList = ArrayList<GoodsListBean>()
                        list.forEach {
                            goodsList.add(GoodsListBean(it.categoryId,it.price,it.weight))
                        }
                        getHorsemanAddOrder(oid,goodsList)
                    }
                }

                override fun onError(message: String) {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show(message)
                }

            })
    }
    fun getHorsemanAddOrder(oid:String ,list: List<GoodsListBean>) {
        showLoadingProgress("")
        // On success the server message is shown and the screen is closed. On error the message is
        // shown and the list stays intact, so the user can submit again.
        mNewModel.getHorsemanAddOrder(oid,list, object : BaseCallback<OrderBaseResult> {
            override fun onSuccess(result: OrderBaseResult) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(result.message)

                ActivityStackManager.instances.finish()
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }

        })
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Goods picked in AddGoodsActivity are appended and the total is recomputed
        if (requestCode==100&&resultCode==100){
            if (data!=null){
                var id = data.getStringExtra("id")
                var name = data.getStringExtra("name")
                var price = data.getStringExtra("price")
                var weight = data.getStringExtra("weight")
                // allPrice is price times weight rounded to two decimals, stored as a string. For
                // example, price "2.5" and weight "3.14" give "7.85".
                list.add(GoodsBean(name,id,price,weight, Arith.round(Arith.mul(price.toDouble(),weight.toDouble()),2).toString()))
                mGoodsAdapter.updateData(list)
                total(list)
            }
        }
    }

    fun total(list: List<GoodsBean>) {
        // The sum is rebuilt from zero on every call by adding each item's stored allPrice with
        // Arith.add. The Double is printed as is, so a whole sum such as 10 shows as "¥10.0".
        var sum = 0.0
        list.forEach {
            sum=Arith.add(sum,it.allPrice!!.toDouble())
        }
        findViewById<TextView>(R.id.tvAllPrice).text ="¥${sum}"
    }
}
