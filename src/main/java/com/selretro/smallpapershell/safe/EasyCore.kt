/*
 * Keeps process-wide activity tracking once init registers lifecycle callbacks on the Application.
 * Each created Activity is added to a list and dropped when it is destroyed. A weak reference
 * follows the Activity most recently created, started or resumed. applicationContext throws until
 * init has received a non-null Application.
 */
package com.selretro.smallpapershell.safe

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle

import java.lang.ref.WeakReference
import java.util.LinkedList

@SuppressLint("StaticFieldLeak")
object EasyCore
{
    // Weak, so the tracked Activity can still be garbage-collected once it is gone.
    private var sTopActivityWeakRef: WeakReference<Activity>? = null
    // Holds activities strongly, and only onActivityDestroyed removes them.
    private var sActivityList: MutableList<Activity>? = null
    private var context: Application? = null

    init
    {
        sActivityList = LinkedList()
    }

    private val mCallbacks = object : Application.ActivityLifecycleCallbacks
    {
        override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?)
        {
            if (activity != null)
            {
                sActivityList?.add(activity)
                setTopActivityWeakRef(activity)
            }
        }

        override fun onActivityStarted(activity: Activity?)
        {
            if (activity != null)
            {
                setTopActivityWeakRef(activity)
            }
        }

        override fun onActivityResumed(activity: Activity?)
        {
            if (activity != null)
            {
                setTopActivityWeakRef(activity)
            }
        }

        override fun onActivityPaused(activity: Activity?)
        {
        }

        override fun onActivityStopped(activity: Activity?)
        {
        }

        override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?)
        {
        }

        override fun onActivityDestroyed(activity: Activity?)
        {
            // The only removal point, so a destroyed Activity no longer stays referenced here.
            activity?.let { sActivityList?.remove(it) }
        }

    }

    private fun setTopActivityWeakRef(activity: Activity)
    {
        // The reference is also replaced when the previous Activity has been collected and get()
        // returns null.
        if (sTopActivityWeakRef == null || activity != sTopActivityWeakRef!!.get())
        {
            sTopActivityWeakRef = WeakReference(activity)
        }
    }

    val applicationContext: Application get()
    {
        return context?:throw RuntimeException("请先调用EasyCore.init() 在 application中")
    }

    @JvmStatic
    fun init(
        app: Application?
    )
    {
        // Only the first init with a non-null app takes effect. init(null) leaves context null, so
        // a later call can still register.
        if (context != null)
        {
            return
        }
        app?.registerActivityLifecycleCallbacks(mCallbacks)
        context = app
    }
}
