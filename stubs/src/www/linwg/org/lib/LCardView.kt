// Stand-in for LCardView (the LCardView library, www.linwg.org.lib), which is not served here:
// a plain FrameLayout holding its children; the card shadow and corners are not drawn.
package www.linwg.org.lib

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class LCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs)
