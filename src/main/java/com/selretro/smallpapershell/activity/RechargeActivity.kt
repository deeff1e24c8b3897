/*
 * Lets the user pick a recharge amount from a three-column grid and a payment channel, then pays
 * for it in two server steps. initData loads the amounts and preselects the first one. The
 * recharge button sends payId and payT to getUserRecharge, whose order id is passed to
 * getOrderGoPay, whose result goes to the WeChat or Alipay helper. The Alipay outcome comes back
 * through a listener, while the WeChat outcome arrives later as an EventBus event handled in
 * onEvent. Both success paths finish an activity and post event 90003, and the EventBus
 * registration made in bindEvent is removed in onDestroy.
 */
package com.selretro.smallpapershell.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.selretro.smallpapershell.R
import com.selretro.smallpapershell.adapter.RechargeAdapter
import com.selretro.smallpapershell.alipay.AliPayHelper
import com.selretro.smallpapershell.base.BaseAppActivity
import com.selretro.smallpapershell.base.MJBaseAdapter
import com.selretro.smallpapershell.bean.ALiWxPayBean
import com.selretro.smallpapershell.bean.EventBean
import com.selretro.smallpapershell.bean.PayIdBean
import com.selretro.smallpapershell.bean.RechargeListBean
import com.selretro.smallpapershell.imp.BaseCallback
import com.selretro.smallpapershell.manager.ActivityStackManager
import com.selretro.smallpapershell.model.PersonalModel
import com.selretro.smallpapershell.tools.EasyToast
import com.selretro.smallpapershell.wxapi.PayConfig
import com.selretro.smallpapershell.wxapi.WxPayHelper

import kotlinx.android.synthetic.main.activity_recharge.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * * Describe:充值
 */
class RechargeActivity : BaseAppActivity() {

    private lateinit var mRechargeAdapter: RechargeAdapter
    val mPersonalModel = PersonalModel()
    /**
     * Channel code sent to the server and checked in getOrderGoPay: "1" means WeChat and "2" means
     * Alipay. It starts at "1", which matches the WeChat checkbox.
     */
    var payT = "1"
    /**
     * Id of the chosen amount. The recharge button refuses to continue while this is empty, which
     * is the case until the list loads or an item is tapped.
     */
    var payId = ""

    /**
     * Both helpers are created lazily, on the first payment through their channel.
     */
    private val mAliPayHelper by lazy {
        AliPayHelper()
    }
    private val mWxPayHelper by lazy {
        WxPayHelper(PayConfig.wxAppId)
    }

    override fun initView(): Int {
        return R.layout.activity_recharge
    }

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        // The WeChat payment outcome reaches onEvent only while this registration is active.
        EventBus.getDefault().register(this)
        ivReturn.setOnClickListener { ActivityStackManager.instances.finish(this@RechargeActivity) }
        tvRechargeRecord.setOnClickListener {
            startActivity(Intent(mContext, RechargeRecordActivity::class.java))
            mContext.overridePendingTransition(
                R.anim.move_right_in_activity, R.anim.move_left_out_activity
            )
        }
        tvRecharge.setOnClickListener {
            if (TextUtils.isEmpty(payId)) {
                EasyToast.DEFAULT.show("请选择金额")
            } else {
                getUserRecharge(payId, payT)
            }

        }
        mRechargeAdapter = RechargeAdapter(mContext, ArrayList(), R.layout.adapter_recharge)
        mRechargeAdapter.setOnItemClickListener(object : MJBaseAdapter.MJItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // A tap replaces the id that was preselected after loading with the id of the item
                // returned for the tapped position.
                payId = mRechargeAdapter.checkCategoryWithRefresh(position).id.toString()
            }

        })
        mRecyclerView.layoutManager = GridLayoutManager(mContext, 3)
        mRecyclerView.adapter = mRechargeAdapter

        // The two checkboxes work as a radio pair. Each click forces its own box checked and the
        // other unchecked, so clicking a checked box again cannot clear it, and payT always
        // follows the checked box.
        cbWXPay.setOnClickListener {
            cbALiPay.isChecked = false
            cbWXPay.isChecked = true
            payT = "1"
        }
        cbALiPay.setOnClickListener {
            cbWXPay.isChecked = false
            cbALiPay.isChecked = true
            payT = "2"
        }

    }

    override fun initData() {
        getRechargeList()
    }

    fun getRechargeList() {
        mPersonalModel.getRechargeList(object : BaseCallback<RechargeListBean> {
            override fun onSuccess(result: RechargeListBean) {
                mRechargeAdapter.updateData(result.data!!)
                // The first entry is preselected so the user can recharge without tapping. An
                // empty list leaves payId unchanged.
                if (result.data?.size!! > 0) {
                    payId = result.data!![0].id.toString()
                }
            }

            override fun onError(message: String) {
                EasyToast.DEFAULT.show(message)
            }

        })
    }

    fun getUserRecharge(MoneyId: String, payType: String) {

        // The loading dialog stays up across both requests. It is closed on either error or when
        // getOrderGoPay gets its reply.
        showLoadingProgress("")
        mPersonalModel.getUserRecharge(MoneyId, payType, object : BaseCallback<PayIdBean> {
            override fun onSuccess(result: PayIdBean) {

                // A null order id is passed on as an empty string.
                getOrderGoPay(result.data ?: "", payType)
            }

            override fun onError(message: String) {
                EasyToast.DEFAULT.show(message)
                cancelLoadingProgress()
            }

        })
    }

    fun getOrderGoPay(orderId: String, payType: String) {
        mPersonalModel.getOrderGoPay(orderId, payType, object : BaseCallback<ALiWxPayBean> {
            override fun onSuccess(result: ALiWxPayBean) {
                cancelLoadingProgress()
                // Alipay needs only the orderInfo string, while the WeChat helper receives the
                // whole response bean.
                if (payType == "1") {
                    WXPay(result)
                } else {
                    AliPay(result.data?.orderInfo ?: "")
                }
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }

        })
    }

    fun AliPay(orderInfo: String) {
        mAliPayHelper.aliPay(orderInfo, mContext, object : AliPayHelper.PayListener {
            override fun onError() {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show("支付失败")
            }

            override fun onSuccess() {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show("支付成功")
                // Uses the no-argument finish, unlike the return button, which names this
                // activity.
                ActivityStackManager.instances.finish()
                EventBus.getDefault().post(EventBean(90003, ""))
            }

            override fun onCancel() {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show("用户已取消支付")
            }

        })
    }

    fun WXPay(result: ALiWxPayBean) {
        // No result is returned here. The WeChat outcome comes back through onEvent.
        mWxPayHelper.wxPay(result)
    }

    @Subscribe()
    fun onEvent(bean: EventBean) {
        // Only event type 90005 is handled. Its position carries the result code: "0" is success,
        // "-1" is failure and "-2" is cancellation. Other codes are ignored and leave the loading
        // dialog as it was. The success branch mirrors Alipay's onSuccess.
        if (bean.eventType == 90005) {

            when (bean.position) {
                "0" -> {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show("支付成功")
                    ActivityStackManager.instances.finish()
                    EventBus.getDefault().post(EventBean(90003, ""))
                }
                "-1" -> {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show("支付失败")
                }
                "-2" -> {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show("用户取消支付")
                }

            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops a destroyed activity from receiving payment events.
        EventBus.getDefault().unregister(this)
    }
}
