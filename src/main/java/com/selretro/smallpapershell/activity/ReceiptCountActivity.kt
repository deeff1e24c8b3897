/*
 * Shows a screen where the user picks a start and end date and sees counts for that range, as a
 * per-date list plus a total. The range lives only in the text of the two date labels: bindEvent
 * sets both to today and wires the pickers and list, and statistics reads both labels as the
 * request bounds. Picking an end date reloads the data; picking a start date only changes its
 * label.
 */
package com.selretro.smallpapershell.activity

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.selretro.smallpapershell.R
import com.selretro.smallpapershell.adapter.ReceiptCountAdapter
import com.selretro.smallpapershell.base.BaseAppActivity
import com.selretro.smallpapershell.bean.CountBean
import com.selretro.smallpapershell.imp.BaseCallback
import com.selretro.smallpapershell.manager.ActivityStackManager
import com.selretro.smallpapershell.model.PersonalModel
import com.selretro.smallpapershell.tools.EasyToast
import kotlinx.android.synthetic.main.activity_receipt_count.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class ReceiptCountActivity : BaseAppActivity() {

    private val mPersonalModel = PersonalModel()

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    /**
     * Built on first show. The allowed range runs from 1 January 2019 to today, since Calendar
     * months start at 0.
     */
    private val pvTime: TimePickerView by lazy {
        val startDate: Calendar = Calendar.getInstance()
        val endDate: Calendar = Calendar.getInstance()
        startDate.set(2019, 0, 1)
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE))
        TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
            tvTime.text = getTime(date)
            // Referring to pvTime inside its own lazy initializer works because the listener only
            // runs after the picker has been built and shown.
            pvTime.dismiss()
        })

            .setRangDate(startDate, endDate)
            .setCancelColor(ContextCompat.getColor(mContext, R.color.color_green))
            .setSubmitColor(ContextCompat.getColor(mContext, R.color.color_green))
            .build()
    }

    private val pvEndTime: TimePickerView by lazy {
        val startDate: Calendar = Calendar.getInstance()
        val endDate: Calendar = Calendar.getInstance()
        startDate.set(2019, 0, 1)
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE))
        TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
            tvEndTime.text = getTime(date)
            pvEndTime.dismiss()
            // Only the end picker reloads, so a new start date takes effect once an end date is
            // picked.
            statistics()
        })

            .setRangDate(startDate, endDate)
            .setCancelColor(ContextCompat.getColor(mContext, R.color.color_green))
            .setSubmitColor(ContextCompat.getColor(mContext, R.color.color_green))
            .build()
    }
    private lateinit var mReceiptCountAdapter: ReceiptCountAdapter

    override fun bindEvent(savedInstanceState: Bundle?) {
        val calender = Calendar.getInstance().time
        tvTime.text = getTime(calender)
        btnBack.setOnClickListener {
            ActivityStackManager.instances.finish(this)
        }
        tvTime.setOnClickListener {
            pvTime.show()
        }

        tvEndTime.text = getTime(calender)
        tvEndTime.setOnClickListener {
            pvEndTime.show()
        }

        // Starts empty and is filled by statistics.
        mReceiptCountAdapter = ReceiptCountAdapter(mContext, arrayListOf(), R.layout.adapter_receipt_count_view)
        rvReceiptCount.layoutManager = LinearLayoutManager(mContext)
        rvReceiptCount.adapter = mReceiptCountAdapter
        rvReceiptCount.isNestedScrollingEnabled = false

        // A zero change duration makes rows redraw without animation when updateData refreshes
        // them.
        rvReceiptCount.itemAnimator?.changeDuration = 0
    }

    override fun initView(): Int {
        return R.layout.activity_receipt_count
    }

    override fun initData() {
        statistics()
    }


    /**
     * Gives year-month-day with zero padding, and this same text is sent by statistics as a range
     * bound.
     */
    fun getTime(date: Date): String {//可根据需要自行截取数据显示
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    /**
     * Shows a loading indicator and requests counts for the range held in the two labels. The
     * indicator is hidden on both success and error.
     */
    fun statistics() {
        showLoadingProgress("正在加载")
        mPersonalModel.statistics(tvTime.text.toString(), tvEndTime.text.toString(), object : BaseCallback<CountBean> {
            override fun onSuccess(result: CountBean) {
                cancelLoadingProgress()
                // Null data or a null date list clears the list instead of failing.
                mReceiptCountAdapter.updateData(result.data?.date_count ?: listOf())
                // If data is null, the string template prints "null" as the count.
                tvOrderNumber.text = "接单数量: ${result.data?.order_count}"
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }

        })
    }
}
