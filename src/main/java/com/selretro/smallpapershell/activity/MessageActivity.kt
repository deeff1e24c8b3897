/*
 * Shows the user's message list. bindEvent sets up the back button and attaches an adapter with an
 * empty list to the RecyclerView. initData then calls getMsg, which loads the messages through
 * PersonalModel and passes the results to the adapter.
 */
package com.selretro.smallpapershell.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.selretro.smallpapershell.R
import com.selretro.smallpapershell.adapter.MessageAdapter
import com.selretro.smallpapershell.base.BaseAppActivity
import com.selretro.smallpapershell.bean.MessageBean
import com.selretro.smallpapershell.imp.BaseCallback
import com.selretro.smallpapershell.manager.ActivityStackManager
import com.selretro.smallpapershell.model.PersonalModel
import com.selretro.smallpapershell.tools.EasyToast
import kotlinx.android.synthetic.main.activity_message.*

class MessageActivity : BaseAppActivity() {

    override fun initView(): Int = R.layout.activity_message

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        btnBack.setOnClickListener {
            ActivityStackManager.instances.finish(this@MessageActivity)
        }
        // The list starts empty; the rows arrive later through updateData in getMsg.
        val msgList: MutableList<MessageBean.DataBean> = arrayListOf()
        mMessageAdapter = MessageAdapter(mContext, msgList, R.layout.adapter_message_view)
        rvMessage.layoutManager = LinearLayoutManager(mContext)
        rvMessage.adapter = mMessageAdapter
        rvMessage.isNestedScrollingEnabled = false
        // With a change duration of zero, updated rows are redrawn at once, with no change
        // animation.
        rvMessage.itemAnimator?.changeDuration = 0
    }

    override fun initData() {
        getMsg()
    }

    // Assigned in bindEvent; getMsg uses it, so getMsg must not run before bindEvent.
    private lateinit var mMessageAdapter: MessageAdapter

    private val mPersonalModel = PersonalModel()

    // Both callbacks close the loading dialog, so it goes away whether the request succeeds or
    // fails. An error is shown to the user as a toast.
    fun getMsg() {
        showLoadingProgress("正在加载")
        mPersonalModel.getMsg(object : BaseCallback<List<MessageBean.DataBean>> {
            override fun onSuccess(result: List<MessageBean.DataBean>) {
                cancelLoadingProgress()
                mMessageAdapter.updateData(result)
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }
}
