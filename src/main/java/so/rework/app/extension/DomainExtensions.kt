package so.rework.app.extension

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.could_not_finish
import coil3.BitmapImage
import coil3.Image
import com.ninefolders.hd3.domain.exception.MessagingException
import com.ninefolders.hd3.domain.model.SystemLabel
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Category
import org.jetbrains.compose.resources.getString
import org.jetbrains.skia.Bitmap
import coil3.toBitmap as coilToBitmap

/** The text an error dialog shows for [exception]: its own message, else a general one. */
suspend fun getErrorString(exception: MessagingException): String =
    exception.message?.takeIf { it.isNotBlank() } ?: getString(Res.string.could_not_finish)

/** Whether the meeting sent from [organizerEmail] was organised by this account. */
fun Account.isOwnerMeeting(organizerEmail: String): Boolean =
    organizerEmail.isNotEmpty() && organizerEmail.equals(emailAddress, ignoreCase = true)

/**
 * Categories in display order: the [selectedIds] first, then system labels, then the rest by name.
 */
fun List<Category>.orderCategory(selectedIds: Set<Long> = emptySet()): List<Category> =
    sortedWith(
        compareBy<Category>(
            { it.id !in selectedIds },
            { SystemLabel.toLabel(it.syncId) == null },
            { it.name?.lowercase() ?: "" },
        )
    )

/** The image as a Skia bitmap. */
fun Image.toBitmap(): Bitmap = (this as? BitmapImage)?.bitmap ?: coilToBitmap(width, height)
