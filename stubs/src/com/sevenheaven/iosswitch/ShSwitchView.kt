// Stand-in for ShSwitchView (the iOS-style switch library, com.sevenheaven.iosswitch), which is not
// served here: an on/off switch drawn as a rounded track with a knob. A tap toggles it and reports the
// new state; setOn does not.
package com.sevenheaven.iosswitch

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class ShSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    interface OnSwitchStateChangeListener {
        fun onSwitchStateChange(isOn: Boolean)
    }

    private var on = false
    private var listener: OnSwitchStateChangeListener? = null
    private val density = context.resources.displayMetrics.density

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val knobPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    init {
        isClickable = true
    }

    /** A tap (touch or performClick) flips the state and reports it. */
    override fun performClick(): Boolean {
        on = !on
        invalidate()
        listener?.onSwitchStateChange(on)
        super.performClick()
        return true
    }

    /** Sets the state without telling the listener. */
    fun setOn(on: Boolean) {
        if (this.on != on) {
            this.on = on
            invalidate()
        }
    }

    fun isOn(): Boolean = on

    fun setOnSwitchStateChangeListener(listener: OnSwitchStateChangeListener) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            resolveSize((52 * density).toInt(), widthMeasureSpec),
            resolveSize((32 * density).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        val r = h / 2f
        trackPaint.color = if (on) Color.rgb(76, 217, 100) else Color.rgb(229, 229, 229)
        canvas.drawRoundRect(0f, 0f, w, h, r, r, trackPaint)
        val inset = 2 * density
        val knobX = if (on) w - r else r
        canvas.drawCircle(knobX, r, r - inset, knobPaint)
    }
}
