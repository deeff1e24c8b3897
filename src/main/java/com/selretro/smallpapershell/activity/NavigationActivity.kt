/*
 * Runs driving navigation with AMap to a destination passed in as the "elat" and "elng" string
 * extras. bindEvent registers this activity as the listener on the AMapNavi instance, configures
 * the view and stores the destination. Navigation then runs as a chain of callbacks: once the
 * navigator starts successfully a route is calculated, and once the route succeeds navigation
 * begins. The map view is told about each lifecycle step.
 */
package com.selretro.smallpapershell.activity

import android.os.Bundle
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AMapNaviViewOptions
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo
import com.amap.api.navi.model.NaviLatLng
import com.selretro.smallpapershell.R
import com.selretro.smallpapershell.base.BaseNavigationAppActivity
import kotlinx.android.synthetic.main.activity_navigation.*

class NavigationActivity : BaseNavigationAppActivity() {

    override fun initView(): Int = R.layout.activity_navigation

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    // Set in bindEvent; the later !! calls depend on that having happened.
    var mAMapNavi: AMapNavi? = null

    private val eList: MutableList<NaviLatLng> = mutableListOf()

    override fun bindEvent(savedInstanceState: Bundle?) {
        mAMapNavi = AMapNavi.getInstance(mContext).apply {
            addAMapNaviListener(this@NavigationActivity)
        }
        mAMapNaviView.onCreate(savedInstanceState)
        mAMapNaviView.setAMapNaviViewListener(this@NavigationActivity)
        mAMapNavi!!.setUseInnerVoice(true)
        val viewOptions = AMapNaviViewOptions().apply {
            isScreenAlwaysBright = true
        }
        mAMapNaviView.setViewOptions(viewOptions)
        // Both extras must be present and hold numbers, or the conversion throws and the screen
        // fails to open.
        val elat = intent.getStringExtra("elat").toDouble()
        val elng = intent.getStringExtra("elng").toDouble()
        // eList holds a single point, the destination.
        eList.add(NaviLatLng(elat, elng))
    }

    override fun initData() {}

    // Stops navigation on teardown, after the view is destroyed.
    override fun onDestroy() {
        super.onDestroy()
        mAMapNaviView.onDestroy()
        mAMapNavi!!.stopNavi()
    }

    override fun onResume() {
        super.onResume()
        mAMapNaviView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mAMapNaviView.onPause()
    }

    // Traffic facility and weak GPS events are ignored.
    override fun OnUpdateTrafficFacility(p0: AMapNaviTrafficFacilityInfo?) {}

    override fun OnUpdateTrafficFacility(p0: Array<out AMapNaviTrafficFacilityInfo?>?) {}

    override fun onGpsSignalWeak(p0: Boolean) {}

    override fun onInitNaviSuccess() {
        super.onInitNaviSuccess()
        // Routing is requested only after the navigator reports it is ready. It uses eList as the
        // end points, mWayPointList from the base class as waypoints, and strategy 0.
        mAMapNavi!!.calculateDriveRoute(eList, mWayPointList, 0)
    }

    override fun onCalculateRouteSuccess(routeResult: AMapCalcRouteResult?) {
        super.onCalculateRouteSuccess(routeResult)
        // Navigation starts only after a route has been calculated successfully.
        mAMapNavi!!.startNavi(1)
    }
}
