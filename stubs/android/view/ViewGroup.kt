// Stand-in for Android's android.view.ViewGroup: its layout parameters.
package android.view

abstract class ViewGroup {
    open class LayoutParams(var width: Int, var height: Int) {
        companion object {
            const val MATCH_PARENT = -1
            const val WRAP_CONTENT = -2
        }
    }
}
