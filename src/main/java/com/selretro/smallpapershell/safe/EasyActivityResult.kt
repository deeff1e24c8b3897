/*
 * Delivers activity results to lambdas. startActivity launches for a result under a random request
 * code and stores the callback under the launching Activity. dispatch, which the Activity has to
 * call with its onActivityResult arguments, removes and runs the matching callback. Both paths
 * prune entries whose activity is finishing or destroyed, or whose map is empty.
 */
package com.selretro.smallpapershell.safe

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

import java.util.Random

object EasyActivityResult {
    /**
     * Maps each launching Activity to its pending callbacks, keyed by request code. Each callback
     * is removed when it is dispatched.
     */
    private val container: MutableMap<Activity, MutableMap<Int, (resultCode: Int, data: Intent?) -> Unit>> =
        mutableMapOf()

    private val codeGenerator = Random()
    /**
     * Time of the previous startActivity call, stored even when that call was dropped.
     */
    private var lastTime: Long = 0

    @JvmStatic
    @JvmOverloads
    fun startActivity(
        context: Context,
        intent: Intent,
        callback: ((resultCode: Int, data: Intent?) -> Unit)?,
        options: Bundle? = null
    ) {
        val currentTime = System.currentTimeMillis()
        val lastTimeTemp = lastTime
        // This is stored before the check, so calls 500 ms apart are all dropped after the first,
        // because each one restarts the window.
        lastTime = currentTime

        // ignore launches fired within a second of the previous one
        if (currentTime - lastTimeTemp < 1000) return

        if (context is Activity && callback != null) {
            releaseInvalidItems()
            // The request code falls in 0 until 65535, so it fits the 16-bit range that
            // startActivityForResult allows.
            val code: Int = codeGenerator.nextInt(65535)
            if (options == null || !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)) {
                context.startActivityForResult(intent, code)
            } else {
                context.startActivityForResult(intent, code, options)
            }
            if (container.containsKey(context)) {
                container[context]?.put(code, callback)
            } else {
                container[context] = mutableMapOf(Pair(code, callback))
            }
        } else {
            // With no Activity or no callback, no result can be routed, so the launch is a plain
            // one.
            context.startActivity(intent)
        }
    }

    @JvmStatic
    fun dispatch(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        if (!container.containsKey(activity)) return
        // The callback is removed before it runs, so a second result with the same code finds
        // nothing.
        container[activity]?.remove(requestCode)?.invoke(resultCode, data)
        releaseInvalidItems()
    }

    private fun releaseInvalidItems() {
        val iterator = container.keys.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.isFinishing || container[next]?.isEmpty() == true || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && next.isDestroyed)) {
                iterator.remove()
            }
        }
    }
}
