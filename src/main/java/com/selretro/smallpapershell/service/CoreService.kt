/*
 * Gets a one-off device location, geocodes it to a one-line address, saves address and coordinates
 * in shared preferences, posts an EventBean(90001) and reports the coordinates through
 * LoginModel.positioning. Work starts only from an Intent whose action is "positioning" and flows
 * from positioning() to report(), either at once from a cached fix or later through the one-shot
 * listener. Geocoding and saving run on a pool thread from AppManager.
 */
package com.selretro.smallpapershell.service

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.IBinder
import com.selretro.smallpapershell.bean.EventBean
import com.selretro.smallpapershell.manager.AppManager
import com.selretro.smallpapershell.manager.SharedPreferencesManager
import com.selretro.smallpapershell.model.LoginModel
import org.greenrobot.eventbus.EventBus
import java.util.Locale

/**
 * 后台服务："positioning" 定位：保存地址和经纬度，通知首页，并上报给服务器
 */
class CoreService : Service() {

    private val mLoginModel = LoginModel()

    /**
     * Lazy, because a Service has no usable Context while its fields are being set; the manager is
     * first fetched in onStartCommand or onDestroy.
     */
    private val mLocationManager by lazy { getSystemService(Context.LOCATION_SERVICE) as LocationManager }

    /**
     * One-shot: the listener unregisters itself on the first fix, so each request reports at most
     * one location.
     */
    private val mLocationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            mLocationManager.removeUpdates(this)
            report(location)
        }
    }

    /**
     * Returns null, so the service cannot be bound and runs only through startService.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        // Drops any update still pending, so a fix arriving after destruction is not reported.
        mLocationManager.removeUpdates(mLocationListener)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or any other action does nothing.
        if (intent?.action == "positioning") positioning()
        // If the process is killed, the system does not recreate the service to redeliver the
        // request.
        return START_NOT_STICKY
    }

    /**
     * The caller must hold a location permission; without it LocationManager throws
     * SecurityException.
     */
    @SuppressLint("MissingPermission")
    private fun positioning() {
        val providers = mLocationManager.getProviders(true)
        // Takes the newest cached fix over all enabled providers; for example, fixes with time 100
        // and 200 give the one at 200.
        val location = providers.mapNotNull { mLocationManager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        if (location != null) {
            report(location)
        } else if (providers.isNotEmpty()) {
            // With no cached fix, only the first enabled provider is asked, with no minimum time
            // or distance; with no enabled provider nothing happens.
            mLocationManager.requestLocationUpdates(providers[0], 0L, 0f, mLocationListener)
        }
    }

    private fun report(location: Location) {
        // Geocoder blocks, so this runs off the main thread; the EventBus post therefore also
        // comes from a pool thread.
        AppManager.instances.applyCachedThreadPool(Runnable {
            // A Geocoder failure or an empty result gives an empty address, but the coordinates
            // are still saved and reported.
            val address = try {
                Geocoder(this, Locale.CHINA).getFromLocation(location.latitude, location.longitude, 1)
                    ?.firstOrNull()?.getAddressLine(0) ?: ""
            } catch (e: Exception) {
                ""
            }
            SharedPreferencesManager.putString(SharedPreferencesManager.address, address)
            SharedPreferencesManager.putString(SharedPreferencesManager.lat, location.latitude.toString())
            SharedPreferencesManager.putString(SharedPreferencesManager.lng, location.longitude.toString())
            EventBus.getDefault().post(EventBean(90001, address))
            mLoginModel.positioning(location.latitude.toString(), location.longitude.toString())
        })
    }

    companion object {
        fun startService(context: Context, action: String) {
            context.startService(Intent(context, CoreService::class.java).setAction(action))
        }
    }
}
