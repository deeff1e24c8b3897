/*
 * Dialog base class that drops the title bar, inflates the layout id from view and passes the root
 * view to reader.
 */
package com.selretro.smallpapershell.base

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window

/**
 * 自定义弹窗的基类：加载布局后交给子类绑定
 */
abstract class BasicDialog(context: Context) : Dialog(context) {

    protected abstract val view: Int

    abstract fun reader(context: Context?, view: View?)

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Runs in init, before subclass fields exist, so view must be a getter or a constant and
        // reader must not use subclass state.
        val contentView = LayoutInflater.from(context).inflate(view, null)
        setContentView(contentView)
        reader(context, contentView)
    }
}
