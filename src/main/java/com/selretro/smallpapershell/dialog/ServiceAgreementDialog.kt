/*
 * A non-cancelable agreement dialog. Its start button reports onStart and closes only when
 * cbSelect is ticked; otherwise it shows a toast and stays open. Cancel reports onCancel and
 * closes, while the two agreement links report their callbacks without closing. showView stores
 * the listener only when the dialog is not already showing.
 */
package com.selretro.smallpapershell.dialog

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.selretro.smallpapershell.R
import com.selretro.smallpapershell.base.BasicDialog
import com.selretro.smallpapershell.tools.EasyToast

class ServiceAgreementDialog(context: Context) : BasicDialog(context) {
    private var listener: DialogEvent? = null
    private var mDescription: TextView? = null
    override fun reader(context: Context?, view: View?) {
        setCancelable(false)
        view?.findViewById<TextView>(R.id.btn_dialog_cancel)?.setOnClickListener { listener?.onCancel();dismiss() }
        view?.findViewById<TextView>(R.id.btn_dialog_start)?.setOnClickListener {
            // The checkbox is looked up on every tap through the dialog's own findViewById, not
            // through the view passed in.
            val cbSelect = findViewById<CheckBox>(R.id.cbSelect)
            if (cbSelect.isChecked){
                listener?.onStart();
                dismiss()
            }else {
                EasyToast.DEFAULT.show("请同意协议！")
            }
        }
        // tvHomeBack triggers onServiceAgreement, not a back action, and neither link calls
        // dismiss, so the user returns to this dialog afterwards.
        view?.findViewById<TextView>(R.id.tvHomeBack)?.setOnClickListener { listener?.onServiceAgreement(); }
        view?.findViewById<TextView>(R.id.tvUserAgreement)?.setOnClickListener { listener?.onPrivacyPolicy(); }
    }
    fun showView(listener: DialogEvent?) {
        if (!isShowing) {
            this.listener = listener
            show()
        }
    }

    override val view: Int
        protected get() = R.layout.dialog_service_agreement

    interface DialogEvent {
        fun onStart()
        fun onCancel()
        fun onServiceAgreement()
        fun onPrivacyPolicy()
    }

}
