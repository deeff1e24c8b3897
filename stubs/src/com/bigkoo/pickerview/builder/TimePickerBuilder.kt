// Stand-in for TimePickerBuilder (com.contrarywind:Android-PickerView), which is not served here:
// collects the range, preset date and button colours, then builds a TimePickerView.
package com.bigkoo.pickerview.builder

import android.content.Context
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import java.util.Calendar

class TimePickerBuilder(private val context: Context, private val listener: OnTimeSelectListener) {

    private var startDate: Calendar? = null
    private var endDate: Calendar? = null
    private var date: Calendar? = null
    private var cancelColor: Int? = null
    private var submitColor: Int? = null

    fun setRangDate(startDate: Calendar?, endDate: Calendar?): TimePickerBuilder {
        this.startDate = startDate
        this.endDate = endDate
        return this
    }

    fun setDate(date: Calendar?): TimePickerBuilder {
        this.date = date
        return this
    }

    fun setCancelColor(textColorCancel: Int): TimePickerBuilder {
        cancelColor = textColorCancel
        return this
    }

    fun setSubmitColor(textColorConfirm: Int): TimePickerBuilder {
        submitColor = textColorConfirm
        return this
    }

    fun build(): TimePickerView =
        TimePickerView(context, listener, startDate, endDate, date, cancelColor, submitColor)
}
