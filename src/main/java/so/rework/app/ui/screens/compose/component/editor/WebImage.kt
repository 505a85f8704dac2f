/*
 * Gives the editor a file URI for an image, optionally shrunk, flipped and rotated. Bytes are
 * written to a temp file named after the format ImageIO detects; a path or file: URI is opened as
 * given. originPath is returned whenever no processing is needed or possible. getImagePath renders
 * each size, flip and rotate combination once to a temp PNG and remembers its URI in processed,
 * per instance.
 */
package so.rework.app.ui.screens.compose.component.editor

import java.awt.geom.AffineTransform
import java.awt.image.AffineTransformOp
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.File
import java.net.URI
import javax.imageio.ImageIO

class WebImage private constructor(
    private val sourceFile: File?,
    val originPath: String?,
) {
    constructor(data: ByteArray) : this(writeTemp(data))

    constructor(path: String) : this(toFile(path), path)

    private constructor(file: File?) : this(file, file?.toURI()?.toString())

    private val processed = mutableMapOf<Triple<Int, Int, Int>, String>()

    fun getImagePath(size: Int, flip: Int, rotate: Int): String? {
        // Without a source file that exists, only originPath can be returned.
        val file = sourceFile?.takeIf { it.exists() } ?: return originPath
        // A request that would change nothing returns the original; a rotate of 720 counts as
        // none.
        if (size <= 0 && flip == 0 && rotate % 360 == 0) return originPath
        val key = Triple(size, flip, rotate)
        processed[key]?.let { return it }
        val image = ImageIO.read(file) ?: return originPath
        var result = image
        // Only shrinks the image. For example, 800x600 with a size of 400 scales by 0.5 to
        // 400x300, while an image already within the size is left as is.
        if (size > 0 && (image.width > size || image.height > size)) {
            val scale = size.toDouble() / maxOf(image.width, image.height)
            result = transform(result, AffineTransform.getScaleInstance(scale, scale),
                (image.width * scale).toInt().coerceAtLeast(1), (image.height * scale).toInt().coerceAtLeast(1))
        }
        // A value of 1 mirrors left to right and 2 mirrors top to bottom; any other value leaves
        // the image unflipped.
        if (flip == 1 || flip == 2) {
            val t = if (flip == 1) AffineTransform(-1.0, 0.0, 0.0, 1.0, result.width.toDouble(), 0.0)
            else AffineTransform(1.0, 0.0, 0.0, -1.0, 0.0, result.height.toDouble())
            result = transform(result, t, result.width, result.height)
        }
        // Counts quarter turns: 270 gives 3, -90 gives 3 through floorMod, and 135 gives 1.
        val quarter = Math.floorMod(rotate / 90, 4)
        repeat(quarter) {
            // Maps (x, y) to (height - y, x), a quarter turn clockwise, so width and height swap.
            val t = AffineTransform(0.0, 1.0, -1.0, 0.0, result.height.toDouble(), 0.0)
            result = transform(result, t, result.height, result.width)
        }
        val out = File.createTempFile("webimage", ".png").apply { deleteOnExit() }
        ImageIO.write(result, "png", out)
        return out.toURI().toString().also { processed[key] = it }
    }

    private companion object {
        fun transform(image: BufferedImage, t: AffineTransform, width: Int, height: Int): BufferedImage {
            val target = BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)
            AffineTransformOp(t, AffineTransformOp.TYPE_BILINEAR).filter(image, target)
            return target
        }

        fun writeTemp(data: ByteArray): File? {
            // Falls back to a .bin suffix when no ImageIO reader recognizes the bytes.
            val format = ImageIO.getImageReaders(ImageIO.createImageInputStream(ByteArrayInputStream(data)))
                .asSequence().firstOrNull()?.formatName?.lowercase() ?: "bin"
            return File.createTempFile("webimage", ".$format").apply {
                deleteOnExit()
                writeBytes(data)
            }
        }

        /**
         * A malformed file: URI gives a null file, so getImagePath returns originPath.
         */
        fun toFile(path: String): File? = runCatching {
            if (path.startsWith("file:")) File(URI(path)) else File(path)
        }.getOrNull()
    }
}
