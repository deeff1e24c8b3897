/*
 * Starts the backend server and then the app from its launcher activity, with every permission it
 * asks for already granted. It then reports the screen reached: the activity's class, the visible
 * texts of its window and of any showing dialog, and a 720 by 1280 PNG of both. The window views
 * are measured, laid out and drawn by hand onto one bitmap, with the activity first and the dialog
 * over a shaded backdrop.
 */
package com.selretro.smallpapershell

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The start command (see README): starts the backend stand-in and the app under Robolectric from its
 * launcher activity as Android would, the user granting the permissions it asks for, then prints the
 * screen it reaches (activity, visible texts) and saves it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        // Reading Backend.server starts it and points the app's backend setting at it, so this
        // must happen before the activity is built.
        println("backend stand-in at " + Backend.server.url())
        val app = RuntimeEnvironment.getApplication()
        grantAll()
        // Throws if the package declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<out Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        // Runs the work the launch posted to the main looper before the windows are collected.
        shadowOf(Looper.getMainLooper()).idle()

        val windows = mutableListOf(activity.window.decorView)
        // Only the latest dialog is drawn, and only while it is showing.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { windows += it.window!!.decorView }
        println("screen: " + activity.javaClass.name)
        windows.forEach { printTexts(it) }

        val (width, height) = 720 to 1280
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        windows.forEachIndexed { i, view ->
            val mode = if (i == 0) MeasureSpec.EXACTLY else MeasureSpec.AT_MOST
            view.measure(MeasureSpec.makeMeasureSpec(width, mode), MeasureSpec.makeMeasureSpec(height, mode))
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            canvas.save()
            canvas.translate((width - view.measuredWidth) / 2f, (height - view.measuredHeight) / 2f)
            // drawColor fills the whole clip, not just the translated view, so it shades the
            // activity already drawn before the dialog goes on top.
            if (i > 0) canvas.drawColor(0x66000000)
            view.draw(canvas)
            canvas.restore()
        }
        val png = File("target/start-screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved " + png.path)
    }

    private fun printTexts(view: View) {
        // Walks the tree depth-first. An invisible or gone view hides its whole subtree, and blank
        // texts are skipped.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
