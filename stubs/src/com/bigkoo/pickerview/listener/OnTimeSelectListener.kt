// Stand-in for OnTimeSelectListener (com.contrarywind:Android-PickerView), which is not served here:
// told the date the user confirmed in a TimePickerView.
package com.bigkoo.pickerview.listener

import android.view.View
import java.util.Date

fun interface OnTimeSelectListener {
    fun onTimeSelect(date: Date, v: View?)
}
