// Stand-in for AMapCalcRouteResult (AMap navigation SDK, com.amap.api:navi-3dmap), which is not served
// here: the result object passed to onCalculateRouteSuccess; the app reads nothing from it.
package com.amap.api.navi.model

class AMapCalcRouteResult
