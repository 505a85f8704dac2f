package so.rework.app.ui.screens.chat.commonUI

import androidx.compose.ui.unit.IntOffset
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.ChatMemberEntity

// The card of a chat member shown where the member was clicked, with what can be done with the member.
class DefalutChatUserDetailComponent(
    val account: AccountEntity,
    val offset: IntOffset,
    val chatMember: ChatMemberEntity,
    val onShowProfile: () -> Unit,
    val onSendDirectMessage: () -> Unit,
    val onSendMail: () -> Unit,
    val onShowContactDetail: () -> Unit,
    val onDismiss: () -> Unit,
) {
    /**
     * The comparison ignores case, so addresses that differ only in letter case count as the
     * account itself.
     */
    val isMe: Boolean
        get() = account.emailAddress.equals(chatMember.email, ignoreCase = true)

    /**
     * The card closes even when the member is the account, but then nothing is sent.
     */
    fun sendDirectMessage() {
        onDismiss()
        if (!isMe) onSendDirectMessage()
    }

    fun sendMail() {
        onDismiss()
        if (!isMe) onSendMail()
    }

    fun showContactDetail() {
        onDismiss()
        onShowContactDetail()
    }
}
