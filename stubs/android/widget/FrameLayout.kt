// Stand-in for Android's android.widget.FrameLayout: its layout parameters.
package android.widget

import android.view.ViewGroup

open class FrameLayout : ViewGroup() {
    open class LayoutParams(width: Int, height: Int) : ViewGroup.LayoutParams(width, height)
}
