/*
 * Shows a contact's photo cropped to a circle, or the placeholder until the bytes are loaded and
 * decoded.
 */
package so.rework.app.ui.screens.contacts.list.personal.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.layout.ContentScale
import org.jetbrains.skia.Image as SkiaImage

@Composable
fun PersonalContactImageView(
    modifier: Modifier = Modifier,
    id: Long,
    contactPhotoSize: Int = 0,
    loadBinaryId: (id: Long) -> ByteArray?,
    placeholder: @Composable () -> Unit,
) {
    // Keyed on id and contactPhotoSize, so a new contact starts again from null and shows the
    // placeholder.
    val photoBytes = remember(id, contactPhotoSize) { mutableStateOf<ByteArray?>(null) }
    // The effect restarts on the same keys and is given the loader, the id and the byte state.
    LaunchedEffect(id, contactPhotoSize, block = PersonalContactListItemPersonalContactImageViewClosure1x1x1(loadBinaryId, id, photoBytes))
    // Decoding runs again only when the bytes change. Bytes that Skia cannot decode give null,
    // which falls back to the placeholder instead of throwing.
    val bitmap: ImageBitmap? = remember(photoBytes.value) {
        photoBytes.value?.let { bytes -> runCatching { SkiaImage.makeFromEncoded(bytes).toComposeImageBitmap() }.getOrNull() }
    }
    if (bitmap != null) {
        Image(bitmap, contentDescription = null, modifier = modifier.clip(CircleShape), contentScale = ContentScale.Crop)
    } else {
        placeholder()
    }
}
