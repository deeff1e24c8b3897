// Stand-in for AMapNaviTrafficFacilityInfo (AMap navigation SDK, com.amap.api:navi-3dmap), which is not
// served here: a traffic facility (camera, light) on the route; the app reads nothing from it.
package com.amap.api.navi.model

class AMapNaviTrafficFacilityInfo
