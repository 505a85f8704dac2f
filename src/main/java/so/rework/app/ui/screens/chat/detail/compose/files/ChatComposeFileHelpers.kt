package so.rework.app.ui.screens.chat.detail.compose.files

import java.nio.file.Path
import javax.imageio.ImageIO
import kotlinx.coroutines.flow.FlowCollector
import unnamed.ChatComposeFileState

internal data class ChatImageSize(val width: Int, val height: Int)

// The pixel size of an image file; 0x0 when it cannot be read as an image.
internal fun Path.toBitmap(): ChatImageSize {
    /**
     * A read error, or a file that ImageIO cannot decode (read then returns null), gives 0x0.
     */
    val image = runCatching { ImageIO.read(toFile()) }.getOrNull()
    return ChatImageSize(image?.width ?: 0, image?.height ?: 0)
}

// "name.ext" -> "name (1).ext" -> "name (2).ext" ...
internal fun String.rename(): String {
    // A leading dot or no dot means no extension: ".env" becomes ".env (1)".
    val dot = lastIndexOf('.').takeIf { it > 0 } ?: length
    val base = substring(0, dot)
    val extension = substring(dot)
    // "a (2).txt" becomes "a (3).txt". A number too large for Int makes toInt throw.
    val match = Regex("""^(.*) \((\d+)\)$""").find(base)
    return if (match != null) {
        val (stem, number) = match.destructured
        "$stem (${number.toInt() + 1})$extension"
    } else {
        "$base (1)$extension"
    }
}

// Maps upload states to their progress.
class ChatComposeFileSpecialMapCollector<T>(
    private val downstream: FlowCollector<Float>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Values that are not states, and states without progress, emit 0f.
        downstream.emit((value as? ChatComposeFileState)?.progressValue ?: 0f)
    }
}
