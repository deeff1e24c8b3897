// Stand-in for AMapNaviListener (AMap navigation SDK, com.amap.api:navi-3dmap), which is not served
// here: the navigation engine's callbacks the app implements.
package com.amap.api.navi

import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo

interface AMapNaviListener {
    fun onInitNaviSuccess()
    fun onCalculateRouteSuccess(routeResult: AMapCalcRouteResult?)
    fun OnUpdateTrafficFacility(p0: AMapNaviTrafficFacilityInfo?)
    fun OnUpdateTrafficFacility(p0: Array<out AMapNaviTrafficFacilityInfo?>?)
    fun onGpsSignalWeak(p0: Boolean)
}
