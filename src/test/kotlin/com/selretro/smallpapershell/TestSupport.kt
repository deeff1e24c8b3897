package com.selretro.smallpapershell

import android.Manifest
import android.app.Activity
import android.os.Looper
import backend.BackendServer
import com.google.gson.JsonObject
import com.selretro.smallpapershell.manager.ActivityStackManager
import com.selretro.smallpapershell.manager.SharedPreferencesManager
import com.selretro.smallpapershell.safe.EasyCore
import org.greenrobot.eventbus.EventBus
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket

/** One backend stand-in for the whole run; the app's Client is pointed at it through its setting. */
object Backend {
    /**
     * Port 0 lets the system choose a free port. The server starts and the setting is written on
     * the first use of Backend.server, which is the reset call at the start of each test's
     * resetApp.
     */
    val server: BackendServer by lazy {
        BackendServer.start(0).also { System.setProperty("smallpapershell.backend", it.url()) }
    }
}

/** What [create] makes while the app's backend setting points at a closed port: its requests cannot connect. */
fun <T> offline(create: () -> T): T {
    // use closes the socket before the port is kept, so nothing is listening there when create
    // runs.
    val closedPort = ServerSocket(0).use { it.localPort }
    val backend = System.getProperty("smallpapershell.backend")
    System.setProperty("smallpapershell.backend", "http://127.0.0.1:$closedPort/")
    // The old setting is restored even if create throws. Backend must have started first, because
    // setProperty throws on a null value.
    return try { create() } finally { System.setProperty("smallpapershell.backend", backend) }
}

/** The permissions the app asks for, granted as the user would. */
fun grantAll() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
    Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA
)

/**
 * Base of the app's tests: a fresh backend state, the app's singletons bound to this test's
 * application, and (unless [loggedIn] is false) collector 1 of the seed logged in, as LoginActivity stores it.
 */
abstract class AppTest(private val loggedIn: Boolean = true) {

    @Before
    fun resetApp() {
        Backend.server.reset()
        EasyCore::class.java.getDeclaredField("context").apply { isAccessible = true }.set(EasyCore, null)
        EasyCore.init(RuntimeEnvironment.getApplication())
        // With the default instance dropped, the next EventBus.getDefault builds a new bus.
        // Subscribers left over from earlier tests then get no events.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        ActivityStackManager.instances.finishAll()
        if (loggedIn) {
            SharedPreferencesManager.putString("FIRSTStart", "true")
            SharedPreferencesManager.putString("", "1")
            SharedPreferencesManager.putString("CityId", "1")
        }
    }

    val app get() = RuntimeEnvironment.getApplication()

    /** A record of the backend's live state, by its table and id. */
    fun record(table: String, id: Any): JsonObject =
        Backend.server.state().getAsJsonArray(table).map { it.asJsonObject }.first { it["id"].asString == id.toString() }

    /** Runs the main looper until [condition] holds: the app's requests come back on RxJava's io threads. */
    fun waitFor(what: String = "condition", condition: () -> Boolean) {
        // The 10 s limit covers the io-thread round trip. The looper is idled before each check so
        // that results posted back to main are handled first.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    fun waitForToast(text: String) = waitFor("toast $text") { ShadowToast.getTextOfLatestToast() == text }

    /** The class of the activity the app started next from [from], if any. */
    fun nextStarted(from: Activity) = shadowOf(from).nextStartedActivity?.component?.className

    /** The activity the app started last from [from], built and resumed as Android would. */
    fun <T : Activity> started(from: Activity, cls: Class<T>): T {
        // This takes the next queued intent and removes it, as nextStarted also does. If nothing
        // was started, reading component throws.
        val intent = shadowOf(from).nextStartedActivity
        check(intent.component?.className == cls.name) { "started ${intent.component?.className}, not ${cls.name}" }
        return org.robolectric.Robolectric.buildActivity(cls, intent).setup().get()
    }
}
