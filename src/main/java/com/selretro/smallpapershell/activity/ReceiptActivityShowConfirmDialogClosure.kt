/*
 * Handles the confirm dialog for ReceiptActivity: confirming starts LineConfirmOrderDialog with
 * the order id as the "id" extra, and cancelling does nothing.
 */
package com.selretro.smallpapershell.activity

import android.content.Intent
import com.selretro.smallpapershell.R
import com.selretro.smallpapershell.dialog.BtnDialog
import com.selretro.smallpapershell.dialog.LineConfirmOrderDialog

class ReceiptActivityShowConfirmDialogClosure(private val activity: ReceiptActivity, private val orderId: String) : BtnDialog.DialogEvent {
    override fun onStart() {
        activity.startActivity(Intent(activity, LineConfirmOrderDialog::class.java).putExtra("id", orderId))
        // This must follow startActivity directly so the slide animations apply to that
        // transition.
        activity.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
    }

    override fun onCancel() {

    }

}
