// Stand-in for CaptureFragment (the lib_zxing QR scanner library), which is not served here. The real
// one reads camera preview frames, and there is no camera; this one shows the caller's layout and
// decodes the QR code in each frame handed to analyzeFrame with zxing core, reporting to the
// AnalyzeCallback.
package com.uuzuche.lib_zxing.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.ReaderException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer

class CaptureFragment : Fragment() {

    private var analyzeCallback: CodeUtils.AnalyzeCallback? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val layoutId = arguments?.getInt(CodeUtils.LAYOUT_ID, 0) ?: 0
        return if (layoutId != 0) {
            inflater.inflate(layoutId, container, false)
        } else {
            FrameLayout(inflater.context)
        }
    }

    fun setAnalyzeCallback(callback: CodeUtils.AnalyzeCallback?) {
        analyzeCallback = callback
    }

    /**
     * Where a camera would hand in a preview frame: decodes the QR code in [frame] and reports the
     * text to the callback, or reports a failure when the frame holds no readable code.
     */
    fun analyzeFrame(frame: Bitmap) {
        val callback = analyzeCallback ?: return
        val text = decode(frame)
        if (text != null) {
            callback.onAnalyzeSuccess(frame, text)
        } else {
            callback.onAnalyzeFailed()
        }
    }

    private fun decode(frame: Bitmap): String? {
        val width = frame.width
        val height = frame.height
        val pixels = IntArray(width * height)
        frame.getPixels(pixels, 0, width, 0, 0, width, height)
        val bitmap = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(width, height, pixels)))
        val reader = MultiFormatReader()
        val hints = mapOf(
            DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE),
            DecodeHintType.TRY_HARDER to true,
            DecodeHintType.CHARACTER_SET to "UTF-8"
        )
        return try {
            reader.decode(bitmap, hints).text
        } catch (e: ReaderException) {
            null
        } finally {
            reader.reset()
        }
    }
}
