/*
 * Shows a 36dp chat room icon whose content is loaded asynchronously. ChatRoomIconLoader.loadIcon
 * runs inside produceState, and the when below shows a person picture with an optional count badge
 * for a Person result and the lettered circle for anything else. Until loading finishes the result
 * is null, so the lettered circle with the default icon shows first.
 */
package so.rework.app.ui.screens.chat.commonUI

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.ninefolders.hd3.domain.model.chat.ChatRoomType

import org.jetbrains.compose.resources.painterResource

import com.ninefolders.hd3.domain.model.contact.PictureUrl
import so.rework.app.ui.components.image.ProfileUrlImage
import so.rework.app.ui.theme.RendaVanTheme

/**
 * A room's icon as [ChatRoomIconLoader] finds it: the other member's picture for a direct message, otherwise the
 * room type's icon over the first letter of the room's name.
 */
@Composable
fun ChatRoomIconView(
    modifier: Modifier = Modifier,
    icon: ChatRoomIconArguments,
    name: String,
) {
    // Starts at null and reloads whenever icon changes; an equal icon value on recomposition keeps
    // the current result.
    val result by produceState<ChatRoomIconResult?>(null, icon) {
        value = ChatRoomIconLoader.loadIcon(icon.chatRoomId, icon.roomType, icon.accessRole, icon.memberEmails, icon.photoDigest)
    }
    when (val loaded = result) {
        is ChatRoomIconResult.Person -> Box(modifier = modifier.size(36.dp)) {
            ProfileUrlImage(
                modifier = Modifier.size(36.dp),
                name = loaded.name,
                address = loaded.email,
                pictureUrl = loaded.photoUrl?.let { PictureUrl(it) },
            )
            // The badge sits at the bottom-right corner and appears only when moreCount is
            // non-null.
            loaded.moreCount?.let { more ->
                Text(
                    text = more,
                    style = MaterialTheme.typography.labelSmall,
                    modifier = Modifier.align(Alignment.BottomEnd).background(RendaVanTheme.colorScheme.mainContainerBackground, CircleShape),
                )
            }
        }

        else -> Box(
            modifier = modifier.size(36.dp).clip(CircleShape).background(MaterialTheme.colorScheme.secondaryContainer),
            contentAlignment = Alignment.Center,
        ) {
            // A channel always shows "#". An empty name gives an empty string here, so only the
            // icon shows.
            Text(
                text = if (icon.roomType == ChatRoomType.Channel) "#" else name.take(1).uppercase(),
                style = MaterialTheme.typography.titleSmall,
            )
            // A null result, or any result other than Resource, falls back to the default icon for
            // the room type and access role. The 20dp image is drawn over the letter because it
            // comes later in the Box.
            val resource = (loaded as? ChatRoomIconResult.Resource)?.drawableResource
                ?: ChatRoomIconLoader.defaultIcon(icon.roomType, icon.accessRole)
            Image(painterResource(resource), contentDescription = null, modifier = Modifier.size(20.dp))
        }
    }
}
