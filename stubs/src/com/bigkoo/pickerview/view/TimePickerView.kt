// Stand-in for TimePickerView (com.contrarywind:Android-PickerView), which is not served here: the
// wheel picker is replaced by the platform DatePickerDialog, with the same range, preset and callback.
package com.bigkoo.pickerview.view

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import java.util.Calendar

class TimePickerView(
    private val context: Context,
    private val listener: OnTimeSelectListener,
    private val startDate: Calendar?,
    private val endDate: Calendar?,
    private val date: Calendar?,
    private val cancelColor: Int?,
    private val submitColor: Int?
) {

    private var dialog: DatePickerDialog? = null

    /** Opens the picker on the preset date (today when none), limited to the range. */
    fun show() {
        if (isShowing()) return
        val preset = (date?.clone() as? Calendar) ?: Calendar.getInstance()
        val picker = DatePickerDialog(
            context,
            { _, year, month, dayOfMonth ->
                val chosen = preset.clone() as Calendar
                chosen.set(year, month, dayOfMonth)
                listener.onTimeSelect(chosen.time, null)
            },
            preset.get(Calendar.YEAR),
            preset.get(Calendar.MONTH),
            preset.get(Calendar.DAY_OF_MONTH)
        )
        startDate?.let { picker.datePicker.minDate = it.timeInMillis }
        endDate?.let { picker.datePicker.maxDate = it.timeInMillis }
        picker.setOnShowListener {
            cancelColor?.let { picker.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(it) }
            submitColor?.let { picker.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(it) }
        }
        dialog = picker
        picker.show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    fun isShowing(): Boolean = dialog?.isShowing == true
}
