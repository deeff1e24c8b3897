/*
 * Covers the app's start path with no user stored beforehand: the splash screen's agreement dialog
 * and the screens its links open, the login checks and what a login stores, and the main screen's
 * tabs, location service start and push token upload. It also covers the location service's
 * report, the activity stack and typed preference storage. A shadow geocoder answers one fixed
 * address, so the location test can compare what the app posts, stores and sends to the backend.
 * Tests assert on toasts, started intents and backend records, waiting on the main looper wherever
 * an answer comes back from a request.
 */
package com.selretro.smallpapershell

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.CommonTabLayout
import com.selretro.smallpapershell.activity.LoginActivity
import com.selretro.smallpapershell.activity.LogoActivity
import com.selretro.smallpapershell.activity.MainActivity
import com.selretro.smallpapershell.activity.PrivacyPolicyActivity
import com.selretro.smallpapershell.activity.ServiceAgreementActivity
import com.selretro.smallpapershell.bean.EventBean
import com.selretro.smallpapershell.dialog.ServiceAgreementDialog
import com.selretro.smallpapershell.manager.ActivityStackManager
import com.selretro.smallpapershell.manager.SharedPreferencesManager
import com.selretro.smallpapershell.service.CoreService
import com.selretro.smallpapershell.utils.SharedPreferencesUtils
import com.tencent.android.tpush.XGPushConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Locale

/** Splash and agreement, login, main tabs and push token, location report. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartJobsTest.PlaceGeocoder::class])
class StartJobsTest : AppTest(loggedIn = false) {

    /** The device's geocoder: answers one address for any place. */
    @Implements(Geocoder::class)
    class PlaceGeocoder {
        /**
         * Ignores the coordinates and the result limit and always returns one address, so the
         * address the app reports is known in advance.
         */
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
            listOf(Address(Locale.CHINA).apply { setAddressLine(0, "上海市黄浦区人民大道200号") })
    }

    private fun grant(vararg permissions: String) = shadowOf(app).grantPermissions(*permissions)

    @Test
    fun firstStartShowsAgreementThenGoesToLogin() {
        grantAll()
        val logo = Robolectric.buildActivity(LogoActivity::class.java).setup().get()
        // The cast fails the test if the latest dialog is not the agreement dialog.
        val dialog = ShadowDialog.getLatestDialog() as ServiceAgreementDialog
        assertTrue(dialog.isShowing)
        // With the box unchecked, start only shows a toast, and the dialog stays open.
        dialog.findViewById<TextView>(R.id.btn_dialog_start).performClick()
        waitForToast("请同意协议！")
        dialog.findViewById<TextView>(R.id.tvHomeBack).performClick()
        // started takes the next intent the splash queued and fails if it names another class, so
        // the order of these link clicks matters.
        val agreement = started(logo, ServiceAgreementActivity::class.java)
        agreement.findViewById<TextView>(R.id.btnBack).performClick()
        assertTrue(agreement.isFinishing)
        dialog.findViewById<TextView>(R.id.tvUserAgreement).performClick()
        val policy = started(logo, PrivacyPolicyActivity::class.java)
        policy.findViewById<TextView>(R.id.btnBack).performClick()
        assertTrue(policy.isFinishing)

        dialog.findViewById<CheckBox>(R.id.cbSelect).isChecked = true
        dialog.findViewById<TextView>(R.id.btn_dialog_start).performClick()
        // Advances the main looper's clock two seconds, so work posted with up to that delay has
        // run before LoginActivity is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        started(logo, LoginActivity::class.java)
        assertTrue(logo.isFinishing)
        assertFalse(SharedPreferencesManager.checkLogin())
    }

    @Test
    fun cancellingTheAgreementCloses() {
        val logo = Robolectric.buildActivity(LogoActivity::class.java).setup().get()
        (ShadowDialog.getLatestDialog() as ServiceAgreementDialog).findViewById<TextView>(R.id.btn_dialog_cancel).performClick()
        assertTrue(logo.isFinishing)
        assertTrue(SharedPreferencesManager.checkLogin())
    }

    @Test
    fun storedUserGoesToMainAndRefusedPermissionsGoAtOnce() {
        // With the same first-start and user values AppTest stores for a logged-in user, no
        // agreement dialog appears.
        SharedPreferencesManager.putString("FIRSTStart", "true")
        SharedPreferencesManager.putString("", "1")
        val logo = Robolectric.buildActivity(LogoActivity::class.java).setup().get()
        assertNull(ShadowDialog.getLatestDialog())
        val request = shadowOf(logo).lastRequestedPermission
        // Answers every requested permission with -1, the denied result, and MainActivity is still
        // started.
        logo.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { -1 })
        assertEquals(MainActivity::class.java.name, nextStarted(logo))
    }

    @Test
    fun loginStoresUserAndOpensMain() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.edName).setText("zhangsan")
        login.findViewById<EditText>(R.id.edPwd).setText("123456")
        login.findViewById<CheckBox>(R.id.cbSelect).isChecked = true
        login.findViewById<TextView>(R.id.tvLogin).performClick()
        // Login is answered by the backend off the main thread, so the test waits for the screen
        // to finish.
        waitFor("login") { login.isFinishing }
        assertEquals(MainActivity::class.java.name, nextStarted(login))
        // The values read back are the ones AppTest writes for a logged-in user.
        assertEquals("1", SharedPreferencesManager.loadString("", ""))
        assertEquals("1", SharedPreferencesManager.loadString("CityId", ""))
    }

    @Test
    fun loginRefusesMissingInputAndWrongPassword() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val tvLogin = login.findViewById<TextView>(R.id.tvLogin)
        // The checks run in order: name, password, then the agreement box, each answered at once
        // by a toast. Only after those comes the backend, whose wrong-password answer arrives
        // later and needs waiting for.
        tvLogin.performClick()
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast())
        login.findViewById<EditText>(R.id.edName).setText("zhangsan")
        tvLogin.performClick()
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast())
        login.findViewById<EditText>(R.id.edPwd).setText("111111")
        tvLogin.performClick()
        assertEquals("请同意协议！", ShadowToast.getTextOfLatestToast())
        login.findViewById<CheckBox>(R.id.cbSelect).isChecked = true
        tvLogin.performClick()
        waitForToast("密码错误")
        assertFalse(login.isFinishing)
        assertNull(nextStarted(login))
        assertEquals("", SharedPreferencesManager.loadString("", ""))
    }

    @Test
    fun eyeTogglesPasswordAndDoubleBackExits() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val pwd = login.findViewById<EditText>(R.id.edPwd)
        // Each click on the eye flips the password field between shown and hidden.
        login.findViewById<ImageView>(R.id.ivLook).performClick()
        assertTrue(pwd.transformationMethod is HideReturnsTransformationMethod)
        login.findViewById<ImageView>(R.id.ivLook).performClick()
        assertTrue(pwd.transformationMethod is PasswordTransformationMethod)
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        // The first back press only shows a toast, and a second press finishes the screen.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertEquals("双击退出", ShadowToast.getTextOfLatestToast())
        assertFalse(login.isFinishing)
        login.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertTrue(login.isFinishing)
    }

    @Test
    fun mainShowsTabsStartsPositioningAndSavesPushToken() {
        SharedPreferencesManager.putString("", "1")
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = main.findViewById<CommonTabLayout>(R.id.mainBottom)
        assertEquals(3, tabs.tabCount)
        // The selected tab text uses color_green and the others use color_3.
        assertEquals(listOf(main.getColor(R.color.color_green), main.getColor(R.color.color_3)), listOf(tabs.textSelectColor, tabs.textUnselectColor))
        (tabs.getChildAt(0) as ViewGroup).getChildAt(2).performClick()
        assertEquals(2, main.findViewById<ViewPager>(R.id.viewPagerMain).currentItem)
        // Takes the first started service, expected to be CoreService with the positioning action.
        val service = shadowOf(app).nextStartedService
        assertEquals(CoreService::class.java.name, service.component?.className)
        assertEquals("positioning", service.action)
        val token = XGPushConfig.getToken(app)
        // The push token reaches staff record 1 through a request, so the test waits for the
        // backend's copy to match.
        waitFor("device token") { record("staff", 1).get("device_token")?.asString == token }
    }

    /**
     * Keeps the position of events of type 90001 and ignores every other type.
     */
    class Events { var address: String? = null; @Subscribe fun on(bean: EventBean) { if (bean.eventType == 90001) address = bean.position } }

    @Test
    fun positioningStoresPostsAndReportsTheAddress() {
        SharedPreferencesManager.putString("", "1")
        // AppTest clears the default EventBus before each test, so this registers on a fresh bus.
        val events = Events().also { EventBus.getDefault().register(it) }
        val location = Location(LocationManager.GPS_PROVIDER).apply { latitude = 31.23; longitude = 121.47; time = 1 }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setLastKnownLocation(LocationManager.GPS_PROVIDER, location)
        // Creates the service and delivers one start command with flags 0 and start id 1, as a
        // startService call would.
        Robolectric.buildService(CoreService::class.java, Intent().setAction("positioning")).create().startCommand(0, 1)
        // The coordinates reach the backend off the main thread. The checks after this expect the
        // geocoded address to be already posted and stored.
        waitFor("coordinates at the backend") { record("staff", 1).get("lat").asString == "31.23" }
        assertEquals("上海市黄浦区人民大道200号", events.address)
        assertEquals("上海市黄浦区人民大道200号", SharedPreferencesManager.loadString("address", ""))
        // The longitude is stored locally and at the backend as the text of the fix's value.
        assertEquals("121.47", SharedPreferencesManager.loadString("lng", ""))
        assertEquals("121.47", record("staff", 1).get("lng").asString)
    }

    @Test
    fun stackFinishesTopClassAndAll() {
        val first = Robolectric.buildActivity(ServiceAgreementActivity::class.java).setup().get()
        val second = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        val third = Robolectric.buildActivity(ServiceAgreementActivity::class.java).setup().get()
        // With no class given, finish() finishes the top activity, which is the last one built.
        ActivityStackManager.instances.finish()
        assertTrue(third.isFinishing)
        // With a class, the earlier ServiceAgreementActivity finishes too, while the
        // PrivacyPolicyActivity built between them stays.
        ActivityStackManager.instances.finish(ServiceAgreementActivity::class.java)
        assertTrue(first.isFinishing)
        assertFalse(second.isFinishing)
        ActivityStackManager.instances.finishAll()
        assertTrue(second.isFinishing)
    }

    @Test
    fun preferencesKeepEachType() {
        val file = "typed"
        // Each value put with commit and read back with a default of its own type comes back
        // equal.
        listOf("text", 7, true, 1.5f, 9L, setOf("a", "b")).forEach { value ->
            SharedPreferencesUtils.putCommit(app, "k", value, file)
            assertEquals(value, SharedPreferencesUtils.get(app, "k", value, file))
        }
        // A Double is read back as its text when the default is a String, and as null when the
        // default is a Double.
        SharedPreferencesUtils.putCommit(app, "d", 2.5, file)
        assertEquals("2.5", SharedPreferencesUtils.get(app, "d", "", file))
        assertNull(SharedPreferencesUtils.get(app, "d", 2.5, file))
    }
}
