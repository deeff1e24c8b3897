/*
 * A non-cancelable dialog that shows a caller-supplied message and reports which of its two
 * buttons was tapped to a DialogEvent listener. reader wires the views once, and showView sets the
 * listener and text and then shows the dialog, doing nothing if it is already visible.
 */
package com.selretro.smallpapershell.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.selretro.smallpapershell.R
import com.selretro.smallpapershell.base.BasicDialog

class BtnDialog(context: Context) : BasicDialog(context) {
    private var listener: DialogEvent? = null
    private var mDescription: TextView? = null
    override fun reader(context: Context?, view: View?) {
        setCancelable(false)
        mDescription = view?.findViewById<TextView>(R.id.description)
        // The listener is called before dismiss, and a null listener just closes the dialog.
        view?.findViewById<TextView>(R.id.btn_dialog_cancel)?.setOnClickListener { listener?.onCancel();dismiss() }
        view?.findViewById<TextView>(R.id.btn_dialog_start)?.setOnClickListener { listener?.onStart();dismiss() }
    }
    fun showView(text:String,listener: DialogEvent?) {
        if (!isShowing) {
            this.listener = listener
            mDescription?.text = text
            show()
        }
    }

    override val view: Int
        protected get() = R.layout.api_version_view

    interface DialogEvent {
        fun onStart()
        fun onCancel()
    }

}
