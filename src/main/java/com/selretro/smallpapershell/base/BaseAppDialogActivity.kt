/*
 * Bottom-sheet style activity: after the base onCreate sets the content, the window fills the
 * width, wraps its height and sits at the bottom.
 */
package com.selretro.smallpapershell.base

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup

/**
 * 弹窗样式的页面：铺满宽度，停在底部
 */
abstract class BaseAppDialogActivity : BaseAppActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
    }
}
