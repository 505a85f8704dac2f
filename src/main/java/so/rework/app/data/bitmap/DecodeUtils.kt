package so.rework.app.data.bitmap

import coil3.size.Scale
import kotlin.math.max
import kotlin.math.min

object DecodeUtils {
    /** The factor that brings the source size to the destination size: fitting inside it, or filling it. */
    fun computeSizeMultiplier(
        srcWidth: Int,
        srcHeight: Int,
        dstWidth: Int,
        dstHeight: Int,
        scale: Scale,
    ): Double {
        // An empty or negative source size gives 1.0, meaning no scaling and no division by zero.
        if (srcWidth <= 0 || srcHeight <= 0) return 1.0
        // 400×300 into 200×200 gives 0.5 by width and 0.667 by height. FIT takes 0.5, FILL takes
        // 0.667.
        val widthPercent = dstWidth / srcWidth.toDouble()
        val heightPercent = dstHeight / srcHeight.toDouble()
        return when (scale) {
            Scale.FIT -> min(widthPercent, heightPercent)
            Scale.FILL -> max(widthPercent, heightPercent)
        }
    }

    /** The largest power-of-two subsampling that keeps the image at least as large as the destination. */
    fun calculateInSampleSize(srcWidth: Int, srcHeight: Int, dstWidth: Int, dstHeight: Int, scale: Scale): Int {
        // Destination sizes are lifted to 1 against division by zero, and a source smaller than
        // the destination gives 0, lifted to 1. 4000×3000 to 500×1000 gives 8 and highestOneBit(3)
        // = 2, so FIT takes 8 and FILL takes 2.
        val widthInSampleSize = Integer.highestOneBit(srcWidth / dstWidth.coerceAtLeast(1)).coerceAtLeast(1)
        val heightInSampleSize = Integer.highestOneBit(srcHeight / dstHeight.coerceAtLeast(1)).coerceAtLeast(1)
        return when (scale) {
            Scale.FIT -> max(widthInSampleSize, heightInSampleSize)
            Scale.FILL -> min(widthInSampleSize, heightInSampleSize)
        }
    }
}
