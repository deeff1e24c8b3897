// Stand-in for AMapNaviPath (AMap navigation SDK, com.amap.api:navi-3dmap), which is not served here:
// the calculated route, of which only the destination is kept.
package com.amap.api.navi.model

class AMapNaviPath(private val endPoint: NaviLatLng?) {

    fun getEndPoint(): NaviLatLng? = endPoint
}
