/*
 * Loads one order's details using the id from the launching intent, then fills the text views and
 * a horizontal image list, and wires call, accept and reject actions. mAdapter must be created in
 * bindEvent before the load succeeds. The phone field links the tvPhone click to the permission
 * callback. A confirmed accept or reject sends the matching model request. On success it toasts
 * the reply, posts an EventBean and finishes through ActivityStackManager.
 */
package com.selretro.smallpapershell.activity

import android.Manifest
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.selretro.smallpapershell.R
import com.selretro.smallpapershell.adapter.ImageAdapter
import com.selretro.smallpapershell.base.BaseAppActivity
import com.selretro.smallpapershell.bean.EventBean
import com.selretro.smallpapershell.bean.HomeOrderDetailsBean
import com.selretro.smallpapershell.dialog.BtnDialog
import com.selretro.smallpapershell.imp.BaseCallback
import com.selretro.smallpapershell.manager.ActivityStackManager
import com.selretro.smallpapershell.model.HomeModel
import com.selretro.smallpapershell.tools.EasyPermissions
import com.selretro.smallpapershell.tools.EasyToast
import com.selretro.smallpapershell.utils.Utils
import kotlinx.android.synthetic.main.activity_ordersdetails.*
import org.greenrobot.eventbus.EventBus

class OrdersDetailsActivity : BaseAppActivity() {
    /**
     * A single model instance handles the detail load, acceptOrder and refuseOrder.
     */
    val mHomeModel = HomeModel()

    override fun initView() = R.layout.activity_ordersdetails

    override fun initStatusBar() {
        // 设置状态栏
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        btnBack.setOnClickListener {
            ActivityStackManager.instances.finish(this)
        }

        // The adapter starts empty and is filled only by updateData in receivingInfo's success
        // callback.
        mAdapter = ImageAdapter(mContext, mutableListOf(), R.layout.adapter_image_view)

        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL

        rvImage.layoutManager = layoutManager
        rvImage.adapter = mAdapter
        rvImage.isNestedScrollingEnabled = false
        // A change duration of zero stops the item animator from cross-fading items whose content
        // is updated.
        rvImage.itemAnimator?.changeDuration = 0
    }

    /**
     * Because this is lateinit, reading it before bindEvent assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: ImageAdapter

    override fun initData() {
        // The caller must put the order id as the "order_id" string extra; the !! throws when it
        // is absent.
        receivingInfo(intent.getStringExtra("order_id")!!)
    }

    /**
     * 接单信息
     */
    fun receivingInfo(orderId: String) {
        // Both onSuccess and onError cancel this progress, so either outcome hides it.
        showLoadingProgress("正在加载")
        mHomeModel.receivingInfo(orderId, object : BaseCallback<HomeOrderDetailsBean.DataBean> {
            override fun onSuccess(result: HomeOrderDetailsBean.DataBean) {
                cancelLoadingProgress()
                mAdapter.updateData(result.imgs!!)

                tvSn.text = result.sn
                tvName.text = result.uname
                tvTime.text = result.apply_time
                tvAddress.text = result.address

                tvGoodsName.text = result.name
                tvGoodsNumber.text = result.quantity
                // This shows the same apply_time value as tvTime.
                tvOrderTime.text = result.apply_time
                tvRemark.text = result.remark

                // These three listeners are attached only after a successful load, and each
                // captures this result.
                tvPhone.setOnClickListener {
                    // The number goes into a field because callback is defined outside and reads
                    // it only when the permission result arrives.
                    phone = result.tel!!
                    EasyPermissions
                        .create(Manifest.permission.CALL_PHONE)
                        .callback(callback)
                        .request(mContext)
                }

                tvReject.setOnClickListener {
                    val id = result.id!!
                    // The boolean selects the request in showConfirmDialog: false refuses, true
                    // accepts.
                    showConfirmDialog("是否拒单？", id, false)
                }

                tvAccept.setOnClickListener {
                    val id = result.id!!
                    showConfirmDialog("是否接单？", id, true)
                }
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    /**
     * This holds the number from the latest tvPhone tap and stays empty until then.
     */
    var phone = ""

    /**
     * It receives whether CALL_PHONE was granted, and it dials only when that is true.
     */
    val callback: (Boolean) -> Unit = {
        if (it) {
            Utils.callPhone(mContext, phone)
        }
    }

    /**
     * The dialog is created on first use and then reused, and each showView passes a new
     * DialogEvent with the current orderId and type.
     */
    private var mBtnDialog: BtnDialog? = null

    /**
     * For example, showConfirmDialog("是否拒单？", 42, false) leads onStart to call refuseOrder("42",
     * …).
     */
    fun showConfirmDialog(text: String, orderId: Int, type: Boolean) {
        if (mBtnDialog == null) {
            mBtnDialog = BtnDialog(mContext)
        }
        mBtnDialog?.showView(text, object : BtnDialog.DialogEvent {
            // Cancelling sends no request and leaves the screen open.
            override fun onCancel() {
            }

            override fun onStart() {
                showLoadingProgress("正在加载")
                if (type) {
                    mHomeModel.acceptOrder(orderId.toString(), object : BaseCallback<String> {
                        override fun onSuccess(result: String) {
                            cancelLoadingProgress()
                            EasyToast.DEFAULT.show(result)

                            // Both success branches post the same EventBean(90002, "") before
                            // finishing, so subscribers get one identical event for accept and
                            // refuse alike.
                            EventBus.getDefault().post(EventBean(90002, ""))
                            ActivityStackManager.instances.finish()
                        }

                        override fun onError(message: String) {
                            cancelLoadingProgress()
                            EasyToast.DEFAULT.show(message)
                        }

                    })
                } else {
                    mHomeModel.refuseOrder(orderId.toString(), object : BaseCallback<String> {
                        override fun onSuccess(result: String) {
                            cancelLoadingProgress()
                            EasyToast.DEFAULT.show(result)

                            EventBus.getDefault().post(EventBean(90002, ""))
                            ActivityStackManager.instances.finish()
                        }

                        override fun onError(message: String) {
                            cancelLoadingProgress()
                            EasyToast.DEFAULT.show(message)
                        }

                    })
                }

            }
        })

    }
}
