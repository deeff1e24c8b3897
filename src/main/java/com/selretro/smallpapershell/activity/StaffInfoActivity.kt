/*
 * Shows an editable staff profile form that is loaded from and saved back through PersonalModel.
 * initData fetches the stored profile and fills the text fields, the birthday label and the sex
 * checkboxes. The submit button reads those same views back as text and sends them. The two sex
 * checkboxes act as an exclusive pair whose choice is mirrored in iboy, which both the load result
 * and the submit call share. On a successful save it posts an EventBean with code 90003 and
 * finishes the screen through ActivityStackManager.
 */
package com.selretro.smallpapershell.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.selretro.smallpapershell.R
import com.selretro.smallpapershell.base.BaseAppActivity
import com.selretro.smallpapershell.bean.EventBean
import com.selretro.smallpapershell.bean.StaffInfoBean
import com.selretro.smallpapershell.imp.BaseCallback
import com.selretro.smallpapershell.manager.ActivityStackManager
import com.selretro.smallpapershell.model.PersonalModel
import com.selretro.smallpapershell.tools.EasyToast
import com.selretro.smallpapershell.utils.TimeUtil
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.activity_staff_info.*
import org.greenrobot.eventbus.EventBus

class StaffInfoActivity : BaseAppActivity() {
    private val mPersonalModel = PersonalModel()

    //男1女0
    var iboy = 0

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        btnBack.setOnClickListener {
            ActivityStackManager.instances.finish(this)
        }

        tvBirthday.setOnClickListener {
            pvTime.show()
        }

        // Tapping a checkbox already toggles it, so both boxes are set explicitly to keep exactly
        // one checked even when the checked box is tapped again.
        cbMan.setOnClickListener {
            iboy = 1
            cbWoman.isChecked = false
            cbMan.isChecked = true
        }

        cbWoman.setOnClickListener {
            iboy = 0
            cbWoman.isChecked = true
            cbMan.isChecked = false
        }

        // Fields are sent as raw text with no checks, so empty fields go out as empty strings. The
        // birthday is whatever tvBirthday shows, set either by initData or by the picker.
        tvSubmit.setOnClickListener {
            showLoadingProgress("正在加载")

            val jobNum = etEmployeeNumber.text.toString()
            val name = etEmployeeName.text.toString()
            val phone = etPhone.text.toString()
            val address = etAddress.text.toString()
            val birthday = tvBirthday.text.toString()

            mPersonalModel.staffInfoSave1(jobNum,iboy,address,name,phone, birthday,object : BaseCallback<String>{
                override fun onSuccess(result: String) {
                    cancelLoadingProgress()
                    // EventBus subscribers get code 90003 before the screen closes, while this
                    // activity is still on the stack.
                    EventBus.getDefault().post(EventBean(90003, ""))
                    EasyToast.DEFAULT.show(result)
                    ActivityStackManager.instances.finish()
                }

                // On failure the form stays open with the entered values, so submit can be tapped
                // again.
                override fun onError(message: String) {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show(message)
                }
            })
        }
    }

    override fun initView(): Int {
        return R.layout.activity_staff_info
    }

    /**
     * The picker is built on the first tap of tvBirthday, so its range ends at the date of that
     * tap rather than at activity creation.
     */
    private val pvTime: TimePickerView by lazy {
        //时间选择器
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        val selectDate = Calendar.getInstance()
        //Calendar的月份是从0-11,所以调用set方法设置时间时,月份的范围也要是从0-11
        selectDate.set(1990, 0, 1)
        startDate.set(1919, 0, 1)
        // The end date is reset to today's year, month and day from its own Calendar, and its
        // time-of-day fields keep their current values.
        endDate.set(
            endDate.get(Calendar.YEAR),
            endDate.get(Calendar.MONTH),
            endDate.get(Calendar.DATE)
        )
        //setRangDate方法控制起始终止时间

        val timePickerBuilder = TimePickerBuilder(this,
            object : OnTimeSelectListener {
                override fun onTimeSelect(date: Date, v: View?) {//选中事件回调
                    // The date is written in TimeUtil's format, and submit later reads that text
                    // back unchanged.
                    findViewById<TextView>(R.id.tvBirthday).text = TimeUtil.dataToString(date)
                }
            })
        // The picker opens on 1 January 1990 and allows dates from 1 January 1919 up to today,
        // with green cancel and submit buttons.
        timePickerBuilder.setRangDate(startDate, endDate)
            .setDate(selectDate)
            .setCancelColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.color_green
                )
            )
            .setSubmitColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.color_green
                )
            )
        timePickerBuilder.build()
    }

    override fun initData() {
        //员工资料详情
        showLoadingProgress("正在加载")
        // The loading dialog is dismissed in both callbacks. On error the fields keep their layout
        // contents and iboy stays 0.
        mPersonalModel.staffInfoSave(object : BaseCallback<StaffInfoBean.DataBean> {
            override fun onSuccess(result: StaffInfoBean.DataBean) {

                cancelLoadingProgress()
                // Only a value of 1 checks the male box. Any other value shows female, while iboy
                // keeps the raw value, which submit sends unless a box is tapped.
                iboy = result.sex
                if (iboy == 1) {
                    cbWoman.isChecked = false
                    cbMan.isChecked = true
                } else {
                    cbWoman.isChecked = true
                    cbMan.isChecked = false
                }
                etEmployeeNumber.setText(result.jobNum)
                etEmployeeName.setText(result.name)
                etPhone.setText(result.tel)
                etAddress.setText(result.address)
                tvBirthday.text = result.birthday
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }

        })
    }
}
