/*
 * Shows a personal profile screen: it loads the staff member's stats and take-orders status from
 * PersonalModel, shows them, and routes taps to other activities. bindEvent wires the click
 * handlers and registers with EventBus, initData starts the two network loads and sets up
 * pull-to-refresh, and onDestroy unregisters from EventBus. Two methods drive the take-orders
 * switch: getStaffUserInfo sets its starting value and attaches the listener, and
 * getSaveTakeStatus sets it again from the server's reply. Stats are reloaded on pull-to-refresh
 * and on event type 90003.
 */
package com.selretro.smallpapershell.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import com.selretro.smallpapershell.R
import com.selretro.smallpapershell.activity.LoginActivity
import com.selretro.smallpapershell.activity.MessageActivity
import com.selretro.smallpapershell.activity.ReceiptActivity
import com.selretro.smallpapershell.activity.ReceiptCountActivity
import com.selretro.smallpapershell.activity.RechargeActivity
import com.selretro.smallpapershell.activity.SecondActivity
import com.selretro.smallpapershell.activity.SecondOrderActivity
import com.selretro.smallpapershell.activity.StaffInfoActivity
import com.selretro.smallpapershell.base.BaseAppFragment
import com.selretro.smallpapershell.bean.BaseResult
import com.selretro.smallpapershell.bean.EventBean
import com.selretro.smallpapershell.bean.PersonalBean
import com.selretro.smallpapershell.bean.ReceivingOrdersBean
import com.selretro.smallpapershell.dialog.BtnDialog
import com.selretro.smallpapershell.imp.BaseCallback
import com.selretro.smallpapershell.manager.ActivityStackManager
import com.selretro.smallpapershell.manager.SharedPreferencesManager
import com.selretro.smallpapershell.model.PersonalModel
import com.selretro.smallpapershell.tools.DataCleanManager
import com.selretro.smallpapershell.tools.EasyPermissions
import com.selretro.smallpapershell.tools.EasyToast
import com.selretro.smallpapershell.utils.Utils
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.sevenheaven.iosswitch.ShSwitchView
import kotlinx.android.synthetic.main.fragment_personal.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PersonalFragment : BaseAppFragment() {
    private val mPersonalModel = PersonalModel()
    /**
     * Created on the first logout prompt and reused by later prompts, so it stays null until
     * tvExit is tapped.
     */
    private var mBtnDialog: BtnDialog? = null
    /**
     * Receives the Boolean from the camera permission request started by tvScanCode. Only true
     * opens SecondActivity, with the same slide animation as the other navigation taps, and false
     * does nothing.
     */
    private val callback = fun(result: Boolean) {
        if (result) {
            val intent = Intent(mContext, SecondActivity::class.java)
            startActivity(intent)
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }
    }
    /**
     * Returns a layout resource id rather than a view, and the synthetic view references such as
     * tvScanCode come from this layout.
     */
    override fun initView(): Int = R.layout.fragment_personal


    override fun bindEvent() {
        // Pairs with the unregister in onDestroy, so onEvent only receives events posted while
        // this fragment is registered.
        EventBus.getDefault().register(this)
        tvScanCode.setOnClickListener {
            EasyPermissions
                    .create(
                            Manifest.permission.CAMERA
                    )
                    .callback(callback)
                    .request(mContext)
        }
        tvRecharge.setOnClickListener {
            val intent = Intent(mContext, RechargeActivity::class.java)
            startActivity(intent)
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }
        tvSecondOrder.setOnClickListener {
            val intent = Intent(mContext, SecondOrderActivity::class.java)
            startActivity(intent)
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }
        tvReceipt.setOnClickListener {
            val intent = Intent(mContext, ReceiptActivity::class.java)
            startActivity(intent)
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }
        tvMessage.setOnClickListener {
            val intent = Intent(mContext, MessageActivity::class.java)
            startActivity(intent)
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }
        tvStaffInfo.setOnClickListener {
            val intent = Intent(mContext, StaffInfoActivity::class.java)
            startActivity(intent)
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }
        tvReceiptCount.setOnClickListener {
            val intent = Intent(mContext, ReceiptCountActivity::class.java)
            startActivity(intent)
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }
        tvExit.setOnClickListener {
            showConfirmDialog("是否退出登录？")
        }
        // Fills the cache size label and attaches the clear-cache handler once, as part of
        // binding.
        cache()
        // callServiceCallback is a property initializer, so it is already set when this handler is
        // created, even though it is declared at the end of the class.
        tvPhone.setOnClickListener {
            EasyPermissions
                    .create(
                            Manifest.permission.CALL_PHONE
                    )
                    .callback(callServiceCallback)
                    .request(mContext)
        }
    }

    /**
     * Starts both loads before refresh is configured: personStat fills the stats, and
     * getStaffUserInfo sets the take-orders switch and the city id.
     */
    @SuppressLint("SetTextI18n")
    override fun initData() {
        personStat()
        getStaffUserInfo()
        //刷新:
        refreshStyle(refreshView, mContext, true, false)
        refreshView.setFloatRefresh(true)
        refreshView.setOnRefreshListener(RefreshListener())
    }

    inner class RefreshListener : RefreshListenerAdapter() {
        override fun onLoadMore(refreshLayout: TwinklingRefreshLayout?) {
            super.onLoadMore(refreshLayout)
        }

        /**
         * finishRefreshing is called right after personStat is started, without waiting for its
         * callback, so the pull indicator closes while personStat's own loading progress covers
         * the request.
         */
        override fun onRefresh(refreshLayout: TwinklingRefreshLayout?) {
            super.onRefresh(refreshLayout)
            personStat()
            refreshLayout?.finishRefreshing()
        }
    }

    /**
     * On confirm, the stored preferences are cleared first, then every activity tracked by
     * ActivityStackManager is finished, and then LoginActivity is started. Cancel does nothing.
     */
    fun showConfirmDialog(text: String) {
        if (mBtnDialog == null) {
            mBtnDialog = BtnDialog(mContext)
        }
        mBtnDialog?.showView(text, object : BtnDialog.DialogEvent {
            override fun onCancel() {}
            override fun onStart() {
                SharedPreferencesManager.clear()
                ActivityStackManager.instances.finishAll()
                val intent = Intent(mContext, LoginActivity::class.java)
                startActivity(intent)
                mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
            }
        })

    }

    fun cache() {
        // If reading the size throws, the label falls back to "0k" and binding carries on.
        val cache = try {
            DataCleanManager.getTotalCacheSize(mContext)
        } catch (e: Exception) {
            "0k"
        }
        cacheValue.text = cache
        cacheLayout.setOnClickListener {
            DataCleanManager.clearAllCache(mContext)
            // After clearing, the label is set to "0k" directly rather than measured again.
            cacheValue.text = "0k"
        }
    }


    @Subscribe
    fun onEvent(bean: EventBean) {
        // Only event type 90003 is handled, by reloading the stats, and any other type is ignored.
        when (bean.eventType) {
            90003 -> {
                personStat()
            }
        }
    }

    //判断是否接单
    fun getStaffUserInfo() {
        mPersonalModel.getStaffUserInfo(object : BaseCallback<ReceivingOrdersBean> {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(result: ReceivingOrdersBean) {
                // The switch is on only when is_take is "1". Any other value, or null data, turns
                // it off.
                ssvReceivingOrders?.setOn(result.data?.is_take == "1")
                // A missing city_id is stored as an empty string, so the preference is always
                // written.
                SharedPreferencesManager.putString(SharedPreferencesManager.cityId, result.data?.city_id ?: "")
                // The listener is attached after setOn above, and each toggle sends "1" for on and
                // "2" for off.
                ssvReceivingOrders?.setOnSwitchStateChangeListener(object : ShSwitchView.OnSwitchStateChangeListener {
                    override fun onSwitchStateChange(isOn: Boolean) {
                        if (isOn) {
                            getSaveTakeStatus("1")
                        } else {
                            getSaveTakeStatus("2")
                        }
                    }
                })
            }

            override fun onError(err: String) {
                EasyToast.DEFAULT.show(err)

            }
        })
    }

    //上下班
    fun getSaveTakeStatus(type: String) {
        // The progress shown here is cancelled in both callbacks.
        showLoadingProgress("")
        mPersonalModel.getSaveTakeStatus(type, object : BaseCallback<BaseResult> {
            override fun onSuccess(result: BaseResult) {
                cancelLoadingProgress()
                // On success the switch is set to match the requested type, so "1" leaves it on.
                ssvReceivingOrders?.setOn(type == "1")
            }

            override fun onError(err: String) {
                cancelLoadingProgress()
                // On failure the switch is set to the opposite of the request, which restores the
                // state the user tried to leave.
                ssvReceivingOrders?.setOn(type != "1")
                EasyToast.DEFAULT.show(err)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
    }

    @SuppressLint("SetTextI18n")
    fun personStat() {
        showLoadingProgress("正在加载")
        mPersonalModel.personStat(object : BaseCallback<PersonalBean.DataBean> {
            override fun onSuccess(result: PersonalBean.DataBean) {
                // The progress is cancelled before the view check, so it closes even when the page
                // is already gone. The view check then stops any writes to the synthetic views.
                cancelLoadingProgress()
                //页面已关闭时不再设置数据
                view ?: return
                //设置数据
                tvUserName.text = result.staff?.name
                tvUserPhone.text = result.staff?.tel
                tvUserAddress.text = result.address
                tvTodayOrderNum.text = result.today.toString()
                tvAllOrderNum.text = result.total.toString()
                tvTodayPraise.text = result.good
                // A null staff or balance shows "0.00" instead of an empty label.
                tvBalance.text = result.staff?.balance ?: "0.00"

            }

            override fun onError(err: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(err)
            }
        })
    }

    /**
     * Only a granted CALL_PHONE permission places the call to the fixed service number, and a
     * refusal does nothing.
     */
    private val callServiceCallback = fun(result: Boolean) {
        if (result) {
            Utils.callPhone(mContext, "0100-5550123")
        }
    }
}
