// Stand-in for AMapNavi (AMap navigation SDK, com.amap.api:navi-3dmap), which is not served here. The
// real engine needs GPS and AMap's route service; this one keeps the route's destination and answers its
// listeners on the main looper, as the engine does.
package com.amap.api.navi

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapNaviPath
import com.amap.api.navi.model.NaviLatLng

class AMapNavi private constructor() {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val listeners = mutableListOf<AMapNaviListener>()
    private var useInnerVoice = false
    private var path: AMapNaviPath? = null
    private var naviType = -1

    companion object {
        private var instance: AMapNavi? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): AMapNavi = instance ?: AMapNavi().also { instance = it }
    }

    /** Adds a listener; the engine is ready at once, so it is told onInitNaviSuccess. */
    fun addAMapNaviListener(l: AMapNaviListener) {
        if (l !in listeners) listeners.add(l)
        mainHandler.post { l.onInitNaviSuccess() }
    }

    fun setUseInnerVoice(b: Boolean) {
        useInnerVoice = b
    }

    /** Plans a drive to the last point of [to]; false (and no report) when [to] is empty. */
    fun calculateDriveRoute(to: List<NaviLatLng>, wayPoints: List<NaviLatLng>?, strategy: Int): Boolean {
        if (to.isEmpty()) return false
        path = AMapNaviPath(to.last())
        val result = AMapCalcRouteResult()
        for (l in listeners.toList()) mainHandler.post { l.onCalculateRouteSuccess(result) }
        return true
    }

    /** Starts guiding along the calculated route; false when none was calculated. */
    fun startNavi(naviType: Int): Boolean {
        if (path == null) return false
        this.naviType = naviType
        return true
    }

    fun stopNavi() {
        naviType = -1
    }

    fun getNaviType(): Int = naviType

    fun getNaviPath(): AMapNaviPath? = path
}
