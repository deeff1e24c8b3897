/*
 * A progress dialog with the Widget_APP_WaitDialog style that inflates layout_wait_dialog when it
 * is built, so the title view exists before any setTitle call. The text overload hides the title
 * when the text is null or empty, while the resource overload always shows it.
 */
package com.selretro.smallpapershell.dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.selretro.smallpapershell.R

class LoadingDialog(context: Context) : Dialog(context, R.style.Widget_APP_WaitDialog) {

    init {
        initDialog()
    }

    private fun initDialog() {
        setContentView(LayoutInflater.from(context).inflate(R.layout.layout_wait_dialog, null))
    }

    override fun setTitle(title: CharSequence?) {
        findViewById<TextView>(R.id.title).visibility = if ((TextUtils.isEmpty(title))) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.title).text = title
    }

    override fun setTitle(@StringRes titleId: Int) {
        findViewById<TextView>(R.id.title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title).setText(titleId)
    }

}
