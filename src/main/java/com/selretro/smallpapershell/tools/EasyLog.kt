/*
 * Thin wrapper over Log.e. DEFAULT is one shared instance made on first use, and newBuilder makes
 * a new one for each tag.
 */
package com.selretro.smallpapershell.tools

import android.util.Log

class EasyLog private constructor(private val tag: String) {

    fun e(message: String) {
        Log.e(tag, message)
    }

    companion object {
        val DEFAULT: EasyLog by lazy { EasyLog("smallpapershell") }

        fun newBuilder(tag: String): EasyLog = EasyLog(tag)
    }
}
