/*
 * Loads a person's avatar through Coil and sends it to a web page as JSON by calling a named
 * window function in the main frame. A loaded image is re-encoded as Base64 PNG; otherwise only
 * the letter color and its hash code are sent back.
 */
package so.rework.app.ui.screens.mail.detail.threads

import coil3.ImageLoader
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.toBitmap
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.model.virtual.Person
import com.ninefolders.hd3.domain.platform.ColorTable
import org.jetbrains.skia.EncodedImageFormat
import org.jetbrains.skia.Image
import java.util.Base64

internal suspend fun ThreadViewWebComponent.replyWithAvatar(
    imageLoader: ImageLoader,
    request: ImageRequest,
    person: Person,
    returnFunctionName: String
) {
    val imageResult = imageLoader.execute(request)
    // Any non-success result, or a failed PNG encode, leaves imageBytes null and selects the
    // color-only JSON.
    val imageBytes = if (imageResult is SuccessResult) {
        // use closes the Skia image once the bytes are taken.
        Image.makeFromBitmap(imageResult.image.toBitmap()).use { image ->
            image.encodeToData(EncodedImageFormat.PNG, 50)?.bytes
        }
    } else {
        null
    }

    // Both values depend only on the display name and are sent with or without an image.
    val color = ColorTable.getLetterColor(person.displayName)
    val colorHashcode = ColorTable.getLetterHashCode(person.displayName)
    val json = if (imageBytes == null) {
        """
                {
                   "color": $color,
                   "color_hashcode": $colorHashcode
                }
            """.trimMargin()
    } else {
        val data = Base64.getEncoder().encodeToString(imageBytes)
        """
                {
                    "type": "image/png",
                    "data": "$data",
                    "color": $color,
                    "color_hashcode": $colorHashcode
                }    
                """.trimIndent()
    }

    val browser = browser
    if (!browser.isClosed) {
        // Script errors are logged, not rethrown, and the page's return value is ignored.
        browser.mainFrame().ifPresent { frame ->
            try {
                frame.executeJavaScript(
                    "window.$returnFunctionName(`${json.replaceBackQuote()}`)"
                ) {}
            } catch (e: Exception) {
                LogTimber.wtf(e)
            }
        }
    }
}
