// Stand-in for AMapNaviView (AMap navigation SDK, com.amap.api:navi-3dmap), which is not served here:
// the real one renders the map; this is an empty FrameLayout that follows the host's lifecycle, keeps its
// options (screen kept on while resumed if asked) and its listener.
package com.amap.api.navi

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout

class AMapNaviView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var options: AMapNaviViewOptions? = AMapNaviViewOptions()
    private var naviViewListener: AMapNaviViewListener? = null
    private var resumed = false

    fun onCreate(bundle: Bundle?) {}

    fun onResume() {
        resumed = true
        keepScreenOn = options?.isScreenAlwaysBright == true
    }

    fun onPause() {
        resumed = false
        keepScreenOn = false
    }

    fun onDestroy() {
        resumed = false
        keepScreenOn = false
        naviViewListener = null
    }

    fun setAMapNaviViewListener(l: AMapNaviViewListener?) {
        naviViewListener = l
    }

    fun setViewOptions(options: AMapNaviViewOptions?) {
        this.options = options
        if (resumed) keepScreenOn = options?.isScreenAlwaysBright == true
    }

    fun getViewOptions(): AMapNaviViewOptions? = options
}
