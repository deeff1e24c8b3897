/*
 * Filter for money input that checks the whole text as it would be after each edit.
 */
package com.selretro.smallpapershell.tools

import android.text.InputFilter
import android.text.Spanned

/**
 * 金额输入：不能以多个 0 开头，小数点后最多 decimalDigits 位
 */
class ZeroEditInputFilter(decimalDigits: Int) : InputFilter {

    private val pattern = Regex("^(0|[1-9]\\d*)(\\.\\d{0,$decimalDigits})?$")

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // Builds the text after the edit; for example, typing 0 after 0 gives 00, which fails;
        // with 2 digits, 1.234 also fails.
        val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
        // null keeps the edit and an empty string drops it; clearing the field is always allowed.
        return if (result.isEmpty() || pattern.matches(result)) null else ""
    }
}
