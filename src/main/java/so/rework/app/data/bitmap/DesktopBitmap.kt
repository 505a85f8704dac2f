/*
 * Wraps a Skia bitmap as the core library's image bitmap type, and exposes its size, a Compose
 * view of it, and encoding to bytes.
 */
package so.rework.app.data.bitmap

import android.graphics.ImageBitmap
import androidx.compose.ui.graphics.asComposeImageBitmap
import org.jetbrains.skia.Bitmap
import org.jetbrains.skia.EncodedImageFormat
import org.jetbrains.skia.Image

/** The core library's bitmap type on the desktop: a Skia bitmap. */
class DesktopBitmap(val bitmap: Bitmap) : ImageBitmap {
    val width: Int get() = bitmap.width
    val height: Int get() = bitmap.height

    fun toComposeImageBitmap(): androidx.compose.ui.graphics.ImageBitmap = bitmap.asComposeImageBitmap()

    /**
     * A fresh Image is made from the bitmap on each call and closed by use; the result is null
     * when encoding fails.
     */
    fun encode(format: EncodedImageFormat = EncodedImageFormat.PNG, quality: Int = 100): ByteArray? =
        Image.makeFromBitmap(bitmap).use { image -> image.encodeToData(format, quality)?.bytes }
}
