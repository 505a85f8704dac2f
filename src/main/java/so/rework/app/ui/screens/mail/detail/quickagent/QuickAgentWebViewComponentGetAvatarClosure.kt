/*
 * Loads an avatar image for a person, re-encodes it as PNG and passes a JSON string to a
 * JavaScript callback in the owner's browser. The JSON always carries the letter color and hash
 * code derived from the display name. The image type and base64 data are added only when the load
 * succeeds. Nothing is sent once the browser is closed.
 */
package so.rework.app.ui.screens.mail.detail.quickagent

import coil3.ImageLoader
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.toBitmap
import com.ninefolders.hd3.domain.model.virtual.Person
import com.ninefolders.hd3.domain.platform.ColorTable
import com.teamdev.jxbrowser.js.JsFunction
import com.teamdev.jxbrowser.js.JsObject
import java.util.Base64
import kotlin.jvm.optionals.getOrNull
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.skia.EncodedImageFormat
import org.jetbrains.skia.Image

/**
 * Fetches a person's avatar via Coil, converts to PNG via skiko, base64-encodes
 * it and returns it on the JS callback together with a letter-color hashcode.
 */
internal class QuickAgentWebViewComponentGetAvatarClosure(
    private val imageLoader: ImageLoader,
    private val request: ImageRequest,
    private val person: Person,
    private val owner: QuickAgentWebViewComponent,
    private val callback: JsFunction?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = imageLoader.execute(request)
        // Any result other than SuccessResult leaves image null and leads to the color-only JSON.
        val image: ByteArray? = if (result is SuccessResult) {
            val bitmap = result.image.toBitmap()
            val skikoImage = Image.makeFromBitmap(bitmap)
            // use releases the skia image once encoding returns; a null from encodeToData also
            // yields the color-only JSON.
            skikoImage.use { img ->
                img.encodeToData(EncodedImageFormat.PNG, 50)?.bytes
            }
        } else {
            null
        }

        val color = ColorTable.getLetterColor(person.displayName)
        val colorHashcode = ColorTable.getLetterHashCode(person.displayName)
        val json = if (image == null) {
            """
                {
                   "color": $color,
                   "color_hashcode": $colorHashcode
                }
            """.trimMargin()
        } else {
            val base64Image = Base64.getEncoder().encodeToString(image)
            """
                {
                    "type": "image/png",
                    "data": "$base64Image",
                    "color": $color,
                    "color_hashcode": $colorHashcode
                }    
                """.trimIndent()
        }

        val browser = owner.browser
        if (!browser.isClosed()) {
            val js = browser.mainFrame()
                ?.getOrNull()
                ?.executeJavaScript<JsObject>("window")
            // The window object is passed as the receiver and the JSON, wrapped in backtick
            // characters, as the only argument; without a main frame the receiver is null, and a
            // null callback skips the call.
            callback?.invoke<Unit>(js, "`$json`")
        }
    }
}
