// Stand-in for NaviLatLng (AMap navigation SDK, com.amap.api:navi-3dmap), which is not served here:
// a latitude/longitude pair.
package com.amap.api.navi.model

data class NaviLatLng(val latitude: Double, val longitude: Double)
