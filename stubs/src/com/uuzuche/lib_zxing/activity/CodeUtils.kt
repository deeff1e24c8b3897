// Stand-in for CodeUtils (the lib_zxing QR scanner library), which is not served here: hands a
// CaptureFragment the layout to show, and declares the callback a scan result is reported to.
package com.uuzuche.lib_zxing.activity

import android.graphics.Bitmap
import android.os.Bundle

object CodeUtils {

    /** Key under which the layout id travels in the CaptureFragment's arguments. */
    internal const val LAYOUT_ID = "layout_id"

    interface AnalyzeCallback {
        fun onAnalyzeSuccess(mBitmap: Bitmap, result: String)
        fun onAnalyzeFailed()
    }

    @JvmStatic
    fun setFragmentArgs(captureFragment: CaptureFragment?, layoutId: Int) {
        if (captureFragment == null) return
        val args = captureFragment.arguments ?: Bundle()
        args.putInt(LAYOUT_ID, layoutId)
        captureFragment.arguments = args
    }
}
