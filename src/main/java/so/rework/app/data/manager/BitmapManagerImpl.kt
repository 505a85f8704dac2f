/*
 * Turns image and video files into preview thumbnails, pixel sizes and re-encoded bytes using
 * Skia, with EXIF metadata read through ImageMetadataReader and video frames pulled through
 * FFmpegManager. generatePreviewFile is the main entry: it picks a path by MIME type and file
 * size, copies large images to a temp file, scales them with createImageThumbnail and
 * resizeBitmap, and writes the result as JPEG through the compress extension. Videos go through
 * createVideoPreview, which loads the extracted frame with loadImage and shrinks it when either
 * side exceeds desireThumbNailMaxSize. Decoding helpers share makeFromImage for option-driven
 * scaling, and two routines map EXIF orientation values to a matrix drawn around the canvas
 * centre.
 */
package so.rework.app.data.manager

import android.content.Context
import android.graphics.ImageBitmap
import android.net.Uri
import android.util.Size

import androidx.compose.ui.graphics.asSkiaBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap

import com.drew.imaging.ImageMetadataReader
import com.drew.metadata.exif.ExifIFD0Directory
import com.drew.metadata.exif.ExifThumbnailDirectory
import com.ninefolders.hd3.data.extension.toIFile
import com.ninefolders.hd3.domain.manager.BitmapManager
import com.ninefolders.hd3.domain.manager.FileManager
import com.ninefolders.hd3.domain.manager.PreviewFile
import com.ninefolders.hd3.domain.platform.cypher.file.IFile
import com.ninefolders.hd3.domain.utils.MimeTable

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

import kotlin.math.sqrt

import org.apache.commons.io.IOUtils
import org.jetbrains.skia.Bitmap
import org.jetbrains.skia.Canvas
import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.EncodedImageFormat
import org.jetbrains.skia.Image
import org.jetbrains.skia.ImageInfo
import org.jetbrains.skia.Matrix33
import org.jetbrains.skia.Rect
import org.jetbrains.skia.Surface

import so.rework.app.data.bitmap.BitmapOption
import so.rework.app.data.bitmap.DecodeUtils
import so.rework.app.data.bitmap.DesktopBitmap
import so.rework.app.data.bitmap.isOriginal
import so.rework.app.data.bitmap.toPx

/**
 * fileManager supplies the cache directory and the scratch files that hold temporary copies and
 * generated thumbnails.
 */
class BitmapManagerImpl(
    val context: Context,
    val fileManager: FileManager,
) : BitmapManager {
    /**
     * Returns null for empty input, when decoding or encoding yields nothing, or when any step
     * throws. Returns the input unchanged when it already fits photoSizeLimit bytes, and otherwise
     * a JPEG re-encode at quality 85 of a smaller raster.
     */
    override fun resizePhotoData(pictureBytes: ByteArray, photoSizeLimit: Int): ByteArray? {
        if (pictureBytes.isEmpty()) return null

        return try {
            val image = Image.makeFromEncoded(pictureBytes)
            image?.let { img ->
                val width = img.width
                val height = img.height
                val size = pictureBytes.size

                if (size <= photoSizeLimit) {
                    pictureBytes
                } else {
                    // Scaling both sides by the square root shrinks the pixel area by the byte
                    // ratio: 400000 bytes against a 100000 limit gives sqrt(0.25) = 0.5, turning
                    // 2000x1500 into 1000x750.
                    val scale = sqrt(photoSizeLimit.toDouble() / size)
                    val newWidth = (width * scale).toInt()
                    val newHeight = (height * scale).toInt()

                    val surface = Surface.makeRasterN32Premul(newWidth, newHeight)
                    val canvas = surface.canvas
                    // The canvas transform shrinks the full-size image as it is drawn at the
                    // origin, so it covers the smaller surface up to the truncation of newWidth
                    // and newHeight.
                    canvas.scale(scale.toFloat(), scale.toFloat())
                    canvas.drawImage(img, 0f, 0f)

                    val out = surface.makeImageSnapshot().encodeToData(EncodedImageFormat.JPEG, 85)
                    out?.bytes
                }
            }
        } catch (e: Exception) {
            System.err.println("Failed to resize photo: ${e.message}")
            null
        }
    }

    override fun resizePhotoData(src: ImageBitmap, srcLength: Int, limitSize: Int): ByteArray? {
        TODO("Not yet implemented")
    }

    /**
     * SVG and HEIF types return null before the file is touched. Files under 1 MiB (1048576 bytes)
     * get no image thumbnail: images return a PreviewFile holding only their decoded size, videos
     * still get a frame thumbnail, and every other type gets null.
     */
    override fun generatePreviewFile(mimeType: String, file: IFile): PreviewFile? {

        if (mimeType.startsWith("image/svg+xml") || MimeTable.isHeifType(mimeType)) {
            return null
        }

        val desireThumbNailSize = desireThumbNailMaxSize
        val fileSize = file.length()
        if (fileSize < 1024L * 1024L) {
            if (mimeType.startsWith("image")) {
                val imageSize = imageSize(file)
                return PreviewFile(null, null, imageSize)
            } else if (mimeType.startsWith("video")) {
                return createVideoPreview(file)
            } else if (mimeType.startsWith("audio")) {
                return null
            } else {
                return null
            }
        }

        // Larger images are copied to a temp file in the cache directory because
        // createImageThumbnail takes a java.io.File rather than an IFile; the finally block
        // deletes that copy whether thumbnailing succeeds or throws.
        if (mimeType.startsWith("image")) {
            val orgFile = File.createTempFile("image", ".tmp", fileManager.cacheDir)
            try {
                file.newBufferedInputStream().use { inputStream ->
                    BufferedOutputStream(FileOutputStream(orgFile)).use { out ->
                        IOUtils.copy(inputStream, out)
                    }
                }

                // The quality-100 JPEG written into this scratch file becomes the preview, and its
                // reported size is the scaled bitmap's, so a 4000x3000 photo yields 800x600.
                val thumbnailFile = fileManager.getMediaScratchFile("thumb")
                val thumbNailBitmap = createImageThumbnail(
                    File(orgFile.absolutePath),
                    desireThumbNailSize,
                    desireThumbNailSize
                )

                // When no bitmap comes back, control leaves the try block and the method ends with
                // the null at the bottom.
                thumbNailBitmap?.let {
                    it.compress(
                        EncodedImageFormat.JPEG,
                        100,
                        thumbnailFile!!
                    )

                    val previewFile = PreviewFile(
                        thumbnailFile.toIFile(),
                        null,
                        Size(it.width, it.height)
                    )

                    return previewFile
                }

            } finally {
                orgFile.delete()
            }

        } else if (mimeType.startsWith("video")) {
            return createVideoPreview(file)
        } else if (mimeType.startsWith("audio")) {
            return null
        } else {
            return null
        }

        return null
    }

    /**
     * Creates a fresh FFmpegManager for each call and hands it the file's absolute path.
     */
    override fun getVideoDimension(file: IFile): Size? {
        val ffmpegUtil = FFmpegManager()
        val filePath = file.getAbsolutePath()
        return ffmpegUtil.getVideoDimensions(filePath)
    }

    /**
     * Extracts a frame into a jpg scratch file and decodes it; frames larger than
     * desireThumbNailMaxSize on either side are scaled to fit, and the same file is overwritten
     * with the smaller JPEG. Any exception, including a null scratch path hitting the non-null
     * assertion, is printed and yields null.
     */
    private fun createVideoPreview(
        file: IFile
    ): PreviewFile? {
        val ffmpegUtil = FFmpegManager()
        val outputFilePath =
            fileManager.getMediaScratchFilePath("jpg") // The file path where the thumbnail will be saved

        try {
            val filePath = file.getAbsolutePath()
            val thumbnailFile = ffmpegUtil.extractThumbnail(filePath, outputFilePath!!)

            var bitmap = loadImage(thumbnailFile)
            val bitmapWidth: Int = bitmap.width
            val bitmapHeight: Int = bitmap.height
            val thumbNailSize = desireThumbNailMaxSize

            // Example: a 1920x1080 frame exceeds 800, is landscape and becomes 800x450; a 640x360
            // frame stays as extracted.
            if (thumbNailSize < bitmapWidth || thumbNailSize < bitmapHeight) {
                bitmap = resizeBitmap(bitmap, thumbNailSize, thumbNailSize)

                bitmap.apply {
                    compress(
                        EncodedImageFormat.JPEG,
                        100,
                        thumbnailFile
                    )
                }
            }

            // The Size is taken after any resize, so it matches the file written just above.
            val previewFile =
                PreviewFile(thumbnailFile.toIFile(), null, Size(bitmap.width, bitmap.height))
            return previewFile
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Encodes through a temporary Skia Image that use closes, replaces the file's contents with
     * the encoded bytes, and returns false when the encoder gives no data or any step throws.
     */
    fun Bitmap.compress(format: EncodedImageFormat, quality: Int, file: File): Boolean {
        return try {
            Image.makeFromBitmap(this).use { image ->
                val data = image.encodeToData(format, quality) ?: return false
                FileOutputStream(file).use { it.write(data.bytes) }
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun loadBitmap(imageFile: IFile?): ImageBitmap? {
        return null
    }

    override fun bitmapToByte(bitmap: ImageBitmap): ByteArray {
        TODO("Not yet implemented")
    }

    override fun generateThumbNail(fileName: String, uri: Uri): ImageBitmap? {
        TODO("Not yet implemented")
    }

    override fun convertHeifToBitmap(heifFile: IFile): IFile? {
        TODO("Not yet implemented")
    }

    override fun convertHeifToBitmap(heifFileUri: Uri, fileName: String): Uri? {
        TODO("Not yet implemented")
    }

    override fun clearGlideDiskCache() {
    }

    /**
     * Decodes the file at path, normalizes it through makeFromImage with a default BitmapOption,
     * then fits it to width and height with resizeBitmap. The Skia Image is closed in finally, and
     * only the new immutable Bitmap is wrapped in a DesktopBitmap; a missing file throws
     * FileNotFoundException to the caller.
     */
    override fun resize(path: String, width: Int, height: Int): ImageBitmap {
        val bytes = FileInputStream(File(path)).use { it.readAllBytes() }
        val image = Image.makeFromEncoded(bytes)

        var targetBitmap: Bitmap? = null
        var isSampled = false
        try {
            targetBitmap = resizeBitmap(makeFromImage(image, BitmapOption()), width, height)
            targetBitmap.setImmutable()
            isSampled = targetBitmap.width < image.width || targetBitmap.height < image.height
        } finally {
            image.close()
        }

        return DesktopBitmap(targetBitmap!!)
    }

    /**
     * Reads the whole stream and fully decodes it just to obtain width and height.
     */
    fun imageSize(file: IFile): Size {
        file.newBufferedInputStream().use { fin ->
            val imageData = fin.readAllBytes()
            val image = Image.makeFromEncoded(imageData)
            return Size(image.width, image.height)
        }
    }

    /**
     * Decodes with a default BitmapOption, so the result follows makeFromImage's scaling rules;
     * the Image is closed in finally while the returned immutable Bitmap holds its own copied
     * pixels.
     */
    fun loadImage(file: File): Bitmap {
        val bytes = FileInputStream(file).use { it.readAllBytes() }
        val image = Image.makeFromEncoded(bytes)
        try {
            val bitmap = makeFromImage(image, BitmapOption())
            bitmap.setImmutable()
            return bitmap
        } finally {
            image.close()
        }
    }

    /**
     * Returns the embedded EXIF thumbnail turned upright, or null when either directory, the
     * offset or a positive length is missing. Any exception, such as a non-JPEG compression or a
     * short read, is printed and also ends in null.
     */
    fun getThumbnailFromExif(file: File): Bitmap? {
        try {
            val metadata = ImageMetadataReader.readMetadata(file)
            val thumbnailDirectory =
                metadata.getFirstDirectoryOfType(ExifThumbnailDirectory::class.java)
            val exifIFD0Directory = metadata.getFirstDirectoryOfType(ExifIFD0Directory::class.java)

            if (thumbnailDirectory != null && exifIFD0Directory != null) {
                val thumbnailOffset = thumbnailDirectory.adjustedThumbnailOffset
                val thumbnailOffsetLength =
                    thumbnailDirectory.getInteger(514)

                thumbnailOffset?.let { offset ->
                    thumbnailOffsetLength?.let { length ->
                        if (length > 0) {
                            val thumbnailCompression =
                                thumbnailDirectory.getInteger(259)

                            if (thumbnailCompression != 6) {
                                // Only JPEG compression is supported.
                                throw IOException("Unsupported thumbnail compression format")
                            }

                            // Read the entire thumbnail data at once
                            val thumbnailData = ByteArray(length)

                            // EXIF structure starts with a 6-byte header
                            val exifHeaderSize = 6

                            // Read the thumbnail data from the file
                            FileInputStream(file).use { fis ->
                                fis.skip(offset.toLong() + exifHeaderSize)
                                // A single read may return fewer bytes than requested, and the
                                // check below turns any shortfall into an IOException instead of
                                // decoding a truncated thumbnail.
                                val bytesRead = fis.read(thumbnailData, 0, length)

                                if (bytesRead < length) {
                                    throw IOException("Failed to read the entire thumbnail data")
                                }
                            }
                            var image = Image.makeFromEncoded(thumbnailData)

                            val orientation = exifIFD0Directory.getInt(274)
                            // Orientations 5 to 8 involve a quarter turn, so the output canvas
                            // swaps width and height.
                            val (newWidth, newHeight) = when (orientation) {
                                5, 6, 7, 8 -> image.height to image.width
                                else -> image.width to image.height
                            }

                            val rotatedBitmap = Bitmap()
                            val imageInfo =
                                ImageInfo.makeS32(newWidth, newHeight, ColorAlphaType.OPAQUE)
                            rotatedBitmap.allocPixels(imageInfo)

                            val canvas = Canvas(rotatedBitmap)
                            // Each value from 1 to 8 selects its own matrix; rotations pivot on
                            // the canvas centre, 5 and 7 concatenate a 90-degree rotation with a
                            // one-axis mirror, and values outside 1 to 8 fall back to identity.
                            val matrix = when (orientation) {
                                1 -> Matrix33.IDENTITY
                                2 -> Matrix33.makeScale(-1f, 1f)
                                3 -> Matrix33.makeRotate(
                                    180f,
                                    newWidth / 2f,
                                    newHeight / 2f
                                )

                                4 -> Matrix33.makeScale(1f, -1f)
                                5 -> Matrix33.makeRotate(90f, newWidth / 2f, newHeight / 2f)
                                    .makeConcat(Matrix33.makeScale(1f, -1f))

                                6 -> Matrix33.makeRotate(90f, newWidth / 2f, newHeight / 2f)
                                7 -> Matrix33.makeRotate(90f, newWidth / 2f, newHeight / 2f)
                                    .makeConcat(Matrix33.makeScale(-1f, 1f))

                                8 -> Matrix33.makeRotate(270f, newWidth / 2f, newHeight / 2f)
                                else -> Matrix33.IDENTITY
                            }

                            canvas.concat(matrix)

                            // The image is centred on the new canvas so the centred rotation lands
                            // it in place: a 160x120 thumbnail with orientation 6 gets a 120x160
                            // canvas, dx = -20 and dy = 20, so its centre sits at (60, 80) and a
                            // 90-degree turn about that point fills the canvas.
                            val dx = (newWidth - image.width) / 2f
                            val dy = (newHeight - image.height) / 2f

                            canvas.drawImage(image, dx, dy)

                            return rotatedBitmap
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * The requested size is the source size when options.size.isOriginal, otherwise the option's
     * width and height converted with toPx at options.scale. computeSizeMultiplier reduces source
     * and requested sizes to one multiplier applied to both sides, which keeps the aspect ratio.
     */
    private fun makeFromImage(image: Image, options: BitmapOption): Bitmap {
        val (sourceWidth, sourceHeight) = image.width to image.height
        val requestedWidth =
            if (options.size.isOriginal) sourceWidth else options.size.width.toPx(options.scale)
        val requestedHeight =
            if (options.size.isOriginal) sourceHeight else options.size.height.toPx(options.scale)

        var scaleFactor = DecodeUtils.computeSizeMultiplier(
            srcWidth = sourceWidth,
            srcHeight = sourceHeight,
            dstWidth = requestedWidth,
            dstHeight = requestedHeight,
            scale = options.scale
        )
        // With allowInexactSize the bitmap is never upscaled
        scaleFactor = if (options.allowInexactSize) scaleFactor.coerceAtMost(1.0) else scaleFactor

        // Truncates toward zero: a multiplier of 0.5 on 1001x601 gives 500x300.
        val targetWidth = (scaleFactor * sourceWidth).toInt()
        val targetHeight = (scaleFactor * sourceHeight).toInt()

        // The whole source rectangle is drawn into the whole target rectangle, so the new N32
        // bitmap holds a scaled copy that does not depend on the Image afterwards.
        return Bitmap().apply {
            allocN32Pixels(targetWidth, targetHeight)
            Canvas(this).use { canvas ->
                canvas.drawImageRect(
                    image = image,
                    src = Rect.makeWH(
                        w = sourceWidth.toFloat(),
                        h = sourceHeight.toFloat(),
                    ),
                    dst = Rect.makeWH(
                        w = targetWidth.toFloat(),
                        h = targetHeight.toFloat(),
                    )
                )
            }
        }
    }

    /**
     * Decodes the whole file, passes it through a Compose ImageBitmap to get a Skia Bitmap, and
     * fits it to width and height with resizeBitmap. The signal is checked before any reading and
     * again before returning, throwing IOException either time; a failure while reading
     * orientation metadata is printed and swallowed.
     */
    @Throws(IOException::class)
    fun createImageThumbnail(
        file: File,
        width: Int,
        height: Int,
        signal: CancellationSignal? = null
    ): Bitmap? {
        signal?.throwIfCanceled()

        val mimeType = MediaFile.getMimeTypeForFile(file.name)

        val orientation = try {
            file.inputStream().use { inputStream ->
                val metadata = ImageMetadataReader.readMetadata(inputStream)
                val directory = metadata.getFirstDirectoryOfType(ExifIFD0Directory::class.java)

                directory?.getInt(274)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        val skiaImage = Image.makeFromEncoded(file.readBytes())

        var bitmap = skiaImage.toComposeImageBitmap().asSkiaBitmap()
        bitmap = resizeBitmap(bitmap, width, height)

        signal?.throwIfCanceled()
        return bitmap
    }

    /**
     * Sets the longer side (width for landscape, height for portrait or square) to its bound and
     * derives the other from the aspect ratio, truncated. The bound is applied even when the
     * source is smaller, so callers decide whether to shrink: 1920x1080 with 800x800 gives
     * 800x450, and 1080x1920 gives 450x800.
     */
    fun resizeBitmap(bitmap: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
        val originalWidth = bitmap.width
        val originalHeight = bitmap.height

        // Calculate the aspect ratio
        val aspectRatio = originalWidth.toFloat() / originalHeight.toFloat()

        // Determine the new dimensions
        val (newWidth, newHeight) = if (originalWidth > originalHeight) {
            // Landscape orientation
            val width = maxWidth
            val height = (width / aspectRatio).toInt()
            width to height
        } else {
            // Portrait or square orientation
            val height = maxHeight
            val width = (height * aspectRatio).toInt()
            width to height
        }

        // Create a new Bitmap with the desired dimensions
        val resizedBitmap = Bitmap()
        resizedBitmap.allocN32Pixels(newWidth, newHeight)

        // Create a Canvas to draw the resized image
        val canvas = Canvas(resizedBitmap)

        // Define source and destination rectangles
        val srcRect = Rect(0f, 0f, originalWidth.toFloat(), originalHeight.toFloat())
        val destRect = Rect(0f, 0f, newWidth.toFloat(), newHeight.toFloat())

        // Draw the original image onto the new Bitmap with the desired dimensions
        canvas.drawImageRect(Image.makeFromBitmap(bitmap), srcRect, destRect)

        return resizedBitmap
    }

    /**
     * Uses the same orientation mapping as getThumbnailFromExif on an existing bitmap; a null or
     * unknown orientation keeps the size and draws with identity, giving an unrotated copy.
     */
    fun rotateBitmap(bitmap: Bitmap, orientation: Int?): Bitmap {
        val rotatedBitmap = Bitmap()
        val (newWidth, newHeight) = if (orientation == 5 || orientation == 6
            || orientation == 7 || orientation == 8
        ) {
            bitmap.height to bitmap.width
        } else {
            bitmap.width to bitmap.height
        }

        rotatedBitmap.allocN32Pixels(newWidth, newHeight)

        val canvas = Canvas(rotatedBitmap)
        val matrix = when (orientation) {
            1 -> Matrix33.IDENTITY
            2 -> Matrix33.makeScale(-1f, 1f)
            3 -> Matrix33.makeRotate(180f, newWidth / 2f, newHeight / 2f)
            4 -> Matrix33.makeScale(1f, -1f)
            5 -> Matrix33.makeRotate(90f, newWidth / 2f, newHeight / 2f)
                .makeConcat(Matrix33.makeScale(1f, -1f))

            6 -> Matrix33.makeRotate(90f, newWidth / 2f, newHeight / 2f)
            7 -> Matrix33.makeRotate(90f, newWidth / 2f, newHeight / 2f)
                .makeConcat(Matrix33.makeScale(-1f, 1f))

            8 -> Matrix33.makeRotate(270f, newWidth / 2f, newHeight / 2f)
            else -> Matrix33.IDENTITY
        }

        canvas.concat(matrix)

        val dx = (newWidth - bitmap.width) / 2f
        val dy = (newHeight - bitmap.height) / 2f

        canvas.drawImage(Image.makeFromBitmap(bitmap), dx, dy)

        return rotatedBitmap
    }

    object MediaFile {
        /**
         * Takes the text after the last dot and lowercases it, so "photo.JPG" maps to image/jpeg;
         * a name without a dot or with an unlisted extension gives application/octet-stream.
         */
        fun getMimeTypeForFile(fileName: String): String {
            val extension = fileName.substringAfterLast('.', "").lowercase()
            return when (extension) {
                "jpg", "jpeg" -> "image/jpeg"
                "png" -> "image/png"
                "heic", "heif", "heif-sequence", "heic-sequence", "avif" -> "image/heif"
                else -> "application/octet-stream"

            }
        }

        /**
         * True for every type with the image/ prefix, not only the formats listed above.
         */
        fun isExifMimeType(mimeType: String): Boolean {
            return mimeType.startsWith("image/")
        }
    }

    /**
     * Reads the file fully through a FileInputStream that use closes, even when reading fails.
     */
    fun File.readBytes(): ByteArray {
        return FileInputStream(this).use { it.readBytes() }
    }

    /**
     * A one-way flag: once cancel is called, every later throwIfCanceled throws, and nothing
     * resets it.
     */
    class CancellationSignal {
        private var canceled = false

        @Throws(IOException::class)
        fun throwIfCanceled() {
            if (canceled) {
                throw IOException("Operation canceled")
            }
        }

        fun cancel() {
            canceled = true
        }
    }

    companion object {
        const val TAG = "Bitmap"

        /**
         * Pixel bound for both sides of the image and video thumbnails made by generatePreviewFile
         * and createVideoPreview.
         */
        const val desireThumbNailMaxSize = 800
    }
}
