/*
 * Shows a chat member's profile picture clipped to a circle and, when enabled, reports a tap on it
 * back to the caller with that member. The displayed name comes from emailName applied to the
 * member's name and email.
 */
package so.rework.app.ui.screens.chat.commonUI

import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip

import com.ninefolders.hd3.domain.entity.ChatMemberEntity
import com.ninefolders.hd3.domain.extension.emailName
import com.ninefolders.hd3.domain.model.contact.PictureUrl

import so.rework.app.extension.runIf
import so.rework.app.ui.components.image.ProfileUrlImage

@Composable
fun ChatUserAvatarView(
    modifier: Modifier = Modifier,
    chatMember: ChatMemberEntity,
    clickEnabled: Boolean = true,
    onClick: ((ChatMemberEntity) -> Unit)
) {
    // A member with no avatarUrl passes a null pictureUrl instead of constructing a PictureUrl.
    ProfileUrlImage(
        modifier = modifier
            .clip(CircleShape)
            .runIf(clickEnabled) {
                // clickable comes after clip in the modifier chain, so its ripple and touch
                // feedback stay inside the circle.
                clickable {
                   onClick(chatMember)
                }
            },
        name = chatMember.name.emailName(chatMember.email),
        address = chatMember.email,
        pictureUrl = chatMember.avatarUrl?.let { PictureUrl(it) },
        isCircle = true
    )
}
