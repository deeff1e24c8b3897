package com.selretro.smallpapershell.activity

import com.selretro.smallpapershell.dialog.BtnDialog

class ReceiptActivityShowVersionDialogClosure : BtnDialog.DialogEvent {
    override fun onStart() {

    }

    override fun onCancel() {

    }

}
