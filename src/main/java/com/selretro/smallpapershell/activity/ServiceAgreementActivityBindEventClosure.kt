/*
 * Shared click listener: any tap calls finish() with no argument on the ActivityStackManager
 * instances singleton.
 */
package com.selretro.smallpapershell.activity

import android.view.View
import com.selretro.smallpapershell.manager.ActivityStackManager

object ServiceAgreementActivityBindEventClosure : View.OnClickListener {
    override fun onClick(v: View?) {
        ActivityStackManager.instances.finish()
    }
}
