// Stand-in for AMapNaviViewListener (AMap navigation SDK, com.amap.api:navi-3dmap), which is not served
// here: the navigation view's callbacks the app implements.
package com.amap.api.navi

interface AMapNaviViewListener {
    fun onNaviCancel()
    fun onNaviBackClick(): Boolean
}
