/*
 * Formats a Date as yyyy-MM-dd text, using a new formatter on every call.
 */
package com.selretro.smallpapershell.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtil {
    //日期转 yyyy-MM-dd
    fun dataToString(date: Date): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date)
}
