// Stand-in for AMapNaviViewOptions (AMap navigation SDK, com.amap.api:navi-3dmap), which is not served
// here: display options of an AMapNaviView.
package com.amap.api.navi

class AMapNaviViewOptions {
    var isScreenAlwaysBright: Boolean = false
}
