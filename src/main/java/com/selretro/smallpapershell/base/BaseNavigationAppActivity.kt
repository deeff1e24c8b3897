/*
 * Base class for navigation screens. It gives empty handlers for init and route success, and
 * cancelling navigation goes to ActivityStackManager.finish. It holds a mutable waypoint list;
 * every other listener method must be written by each concrete subclass.
 */
package com.selretro.smallpapershell.base

import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AMapNaviViewListener
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.NaviLatLng
import com.selretro.smallpapershell.manager.ActivityStackManager

/**
 * 导航页面的基类：高德导航和导航视图的回调
 */
abstract class BaseNavigationAppActivity : BaseAppActivity(), AMapNaviListener, AMapNaviViewListener {

    //途经点
    val mWayPointList: MutableList<NaviLatLng> = mutableListOf()

    override fun onInitNaviSuccess() {}

    override fun onCalculateRouteSuccess(routeResult: AMapCalcRouteResult?) {}

    override fun onNaviCancel() {
        ActivityStackManager.instances.finish(this)
    }

    override fun onNaviBackClick(): Boolean = false
}
