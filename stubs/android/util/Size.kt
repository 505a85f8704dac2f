// Stand-in for Android's android.util.Size: an immutable width and height.
package android.util

data class Size(val width: Int, val height: Int) {
    override fun toString(): String = "${width}x$height"
}
