package so.rework.app.data.bitmap

import coil3.size.Dimension
import coil3.size.Scale
import coil3.size.Size

/** How to decode an image: target size (original by default), how to fit it, and whether a smaller result will do. */
data class BitmapOption(
    val size: Size = Size.ORIGINAL,
    val scale: Scale = Scale.FIT,
    val allowInexactSize: Boolean = true,
)

/**
 * Compares with Size.ORIGINAL, so only an exactly original size counts.
 */
val Size.isOriginal: Boolean
    get() = this == Size.ORIGINAL

/** Pixels of this dimension; an undefined one stands for "no limit" when fitting, "no minimum" when filling. */
fun Dimension.toPx(scale: Scale): Int = when (this) {
    is Dimension.Pixels -> px
    else -> when (scale) {
        // An undefined dimension is Int.MAX_VALUE under FIT, so any size fits it. Under FILL it is
        // Int.MIN_VALUE, so any size fills it.
        Scale.FIT -> Int.MAX_VALUE
        Scale.FILL -> Int.MIN_VALUE
    }
}
