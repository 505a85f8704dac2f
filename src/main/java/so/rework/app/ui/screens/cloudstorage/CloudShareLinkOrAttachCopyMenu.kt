/*
 * Describes a menu of cloud storages for sharing the given attachments. Each entry has a name, an
 * icon and optional account text.
 */
package so.rework.app.ui.screens.cloudstorage

import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.ninefolders.hd3.domain.model.drive.StorageType
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

data class Item(
    val storageType: StorageType,
    val name: StringResource,
    val iconId: DrawableResource,
    val accountInfo: String? = null,
)

data class CloudShareLinkOrAttachCopyMenu(
    val items: List<Item>,
    val attachments: List<Attachment>,
)
