package com.selretro.smallpapershell

import android.Manifest
import android.widget.CheckBox
import android.widget.TextView
import com.selretro.smallpapershell.activity.LoginActivity
import com.selretro.smallpapershell.activity.LogoActivity
import com.selretro.smallpapershell.activity.MainActivity
import com.selretro.smallpapershell.dialog.ServiceAgreementDialog
import com.selretro.smallpapershell.manager.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Jobs 1–4: splash and agreement, login, main tabs and push token, location report. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest : AppTest(loggedIn = false) {

    private fun grantAll() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA
    )

    @Test
    fun firstStartShowsAgreementThenGoesToLogin() {
        grantAll()
        val logo = Robolectric.buildActivity(LogoActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as ServiceAgreementDialog
        assertTrue(dialog.isShowing)
        dialog.findViewById<TextView>(R.id.btn_dialog_start).performClick()
        waitForToast("请同意协议！")
        dialog.findViewById<CheckBox>(R.id.cbSelect).isChecked = true
        dialog.findViewById<TextView>(R.id.btn_dialog_start).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        started(logo, LoginActivity::class.java)
        assertTrue(logo.isFinishing)
    }
}
