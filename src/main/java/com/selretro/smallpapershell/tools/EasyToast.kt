/*
 * Shows toasts using the application context held by EasyCore, so EasyCore.init must have run
 * first. DEFAULT uses the short duration.
 */
package com.selretro.smallpapershell.tools

import android.widget.Toast
import com.selretro.smallpapershell.safe.EasyCore

class EasyToast private constructor(private val duration: Int) {

    fun show(message: String) {
        Toast.makeText(EasyCore.applicationContext, message, duration).show()
    }

    companion object {
        val DEFAULT: EasyToast by lazy { EasyToast(Toast.LENGTH_SHORT) }
    }
}
