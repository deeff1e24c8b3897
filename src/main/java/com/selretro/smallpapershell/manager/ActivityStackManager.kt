/*
 * Keeps one process-wide stack of open activities so any code can look up or finish them without
 * holding its own references. Callers must add and remove activities themselves, and a lock guards
 * the lazy creation of the singleton. Class matching uses the exact runtime class, so subclasses
 * do not match.
 */
package com.selretro.smallpapershell.manager

import android.app.Activity
import android.os.Process

import java.util.Stack

//Activity 栈的管理
class ActivityStackManager private constructor() {
    private var activityStack: Stack<Activity> =
        Stack<Activity>()

    fun add(activity: Activity) {
        activityStack.add(activity)
    }

    fun remove(activity: Activity) {
        activityStack.remove(activity)
    }

    //返回栈顶的Activity但不移除
    fun top(): Activity {
        // lastElement throws NoSuchElementException when the stack is empty, and finish() inherits
        // that.
        return activityStack.lastElement()
    }

    //关闭当前Activity（栈顶)
    fun finish() {
        finish(activityStack.lastElement())
    }

    //关闭指定的Activity
    fun finish(activity: Activity?) {
        // An activity that is already finishing stays in the stack and must be removed separately.
        if (activity != null && !activity.isFinishing) {
            activityStack.remove(activity)
            activity.finish()
        }
    }

    //关闭除了指定activity以外的全部activity 如果cls不存在于栈中，则栈全部清空
    fun finishOther(cls: Class<*>) {
        // Loops over a copy because finish(activity) removes from the stack, which would break a
        // live iterator.
        for (activity: Activity in activityStack.toList()) {
            if (activity.javaClass != cls) {
                finish(activity)
            }
        }
    }

    //关闭指定的Activity
    fun finish(cls: Class<*>) {
        for (activity: Activity in activityStack) {
            if (activity.javaClass == cls) {
                finish(activity)
                // Breaking right after the removal means the modified iterator is never advanced,
                // and only the first match is finished.
                break
            }
        }
    }

    //关闭所有的Activity
    fun finishAll() {
        val len: Int = activityStack.size
        for (i in 0 until len) {
            val activity: Activity? = activityStack.get(i)
            if (activity != null && !activity.isFinishing) {
                activity.finish()
            }
        }
        // Clearing after the loop keeps the indexes stable while activities finish.
        activityStack.clear()
    }

    //关闭了所有的Activity后，杀掉进程退出应用
    fun appExit() {
        try {
            finishAll()
            Process.killProcess(Process.myPid())
            System.exit(0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getActivity(cls: Class<*>): Activity? {
        for (activity: Activity in activityStack) {
            if (activity.javaClass == cls) {
                return activity
            }
        }
        return null
    }

    companion object {
        val instances: ActivityStackManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ActivityStackManager()
        }
    }
}
