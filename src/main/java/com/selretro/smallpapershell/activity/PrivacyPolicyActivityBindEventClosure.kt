/*
 * A single shared click listener whose every click calls ActivityStackManager's no-argument
 * finish.
 */
package com.selretro.smallpapershell.activity

import android.view.View
import com.selretro.smallpapershell.manager.ActivityStackManager

object PrivacyPolicyActivityBindEventClosure : View.OnClickListener {
    override fun onClick(v: View?) {
        ActivityStackManager.instances.finish()
    }
}
