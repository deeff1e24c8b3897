// Stand-in for TwinklingRefreshLayout (com.lcodecore:twinklingrefreshlayout), which is not served here:
// a FrameLayout around one scrolling child. A vertical pull down (child at its top) reports onRefresh,
// a pull up (child at its bottom) reports onLoadMore; no header/footer animation is drawn.
package com.lcodecore.tkrefreshlayout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

class TwinklingRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var listener: RefreshListenerAdapter? = null
    private var floatRefresh = false // header over the content instead of pushing it; no header is drawn here
    private var enableRefresh = true
    private var enableLoadmore = true

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val pullDistance = 60 * resources.displayMetrics.density
    private var downX = 0f
    private var downY = 0f
    private var dragging = false

    fun setOnRefreshListener(refreshListener: RefreshListenerAdapter) {
        listener = refreshListener
    }

    fun setFloatRefresh(isFloatRefresh: Boolean) {
        floatRefresh = isFloatRefresh
    }

    fun setEnableRefresh(enable: Boolean) {
        enableRefresh = enable
    }

    fun setEnableLoadmore(enable: Boolean) {
        enableLoadmore = enable
    }

    /** Starts a refresh as if the user had pulled: reports onRefresh at once. */
    fun startRefresh() {
        listener?.onRefresh(this)
    }

    // No header or footer is shown while a refresh / load runs, so ending one has nothing to hide;
    // a new pull is accepted at any time (a stuck, invisible "refreshing" state would block it).
    fun finishRefreshing() {}

    fun finishLoadmore() {}

    private fun content(): View? = if (childCount > 0) getChildAt(0) else null

    /** A pull down may start when refresh is on and the child is at its top. */
    private fun canPullDown(): Boolean = enableRefresh && content()?.canScrollVertically(-1) != true

    /** A pull up may start when load-more is on and the child is at its bottom. */
    private fun canPullUp(): Boolean = enableLoadmore && content()?.canScrollVertically(1) != true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = ev.y - downY
                val dx = ev.x - downX
                if (abs(dy) > touchSlop && abs(dy) > abs(dx) &&
                    ((dy > 0 && canPullDown()) || (dy < 0 && canPullUp()))
                ) {
                    dragging = true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragging = false
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                dragging = false
                return true
            }
            MotionEvent.ACTION_MOVE -> return true
            MotionEvent.ACTION_UP -> {
                val dy = event.y - downY
                dragging = false
                if (dy > pullDistance && canPullDown()) {
                    listener?.onRefresh(this)
                } else if (-dy > pullDistance && canPullUp()) {
                    listener?.onLoadMore(this)
                }
                return true
            }
            MotionEvent.ACTION_CANCEL -> {
                dragging = false
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
