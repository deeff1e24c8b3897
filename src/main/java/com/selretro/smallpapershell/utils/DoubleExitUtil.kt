/*
 * Implements a press-back-twice-to-exit gate. The first back press shows a reused toast, sets a
 * flag, and schedules a main-looper runnable that clears the flag and hides the toast after 2000
 * ms. A second back press before then cancels that runnable and the toast, and returns true.
 */
package com.selretro.smallpapershell.utils

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.widget.Toast

class DoubleExitUtil(private val mActivity: Activity) {
    private var isOnKeyBacking: Boolean = false
    private var mHandler: Handler
    private var mBackToast: Toast? = null

    private val onBackTimeRunnable = object : Runnable {
        override fun run() {
            isOnKeyBacking = false
            if (mBackToast != null)
                mBackToast!!.cancel()
        }
    }

    init {
        this.mHandler = Handler(Looper.getMainLooper())
    }

    fun onKeyDown(keyCode: Int): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isOnKeyBacking) {
                mHandler.removeCallbacks(onBackTimeRunnable)
                if (mBackToast != null)
                    mBackToast!!.cancel()
                return true
            } else {
                isOnKeyBacking = true

                if (mBackToast == null)
                    mBackToast = Toast.makeText(mActivity, "双击退出", Toast.LENGTH_LONG)

                mBackToast!!.show()

                // This is the window for the second press. For example, a press at 0 ms and
                // another at 1500 ms returns true, but a press at 2500 ms starts a new round.
                mHandler.postDelayed(onBackTimeRunnable, 2000)
            }
        }
        return false
    }
}
