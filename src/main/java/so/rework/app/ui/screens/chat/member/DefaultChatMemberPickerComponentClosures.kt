package so.rework.app.ui.screens.chat.member

import com.ninefolders.hd3.domain.entity.ChatMemberEntity
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.screens.contacts.picker.PickerContact

// The room's members followed by the newly picked ones, each e-mail once.
internal class DefaultChatMemberPickerComponentAllMembersClosure :
    suspend (List<ChatMemberEntity>, List<ChatMemberEntity>) -> List<ChatMemberEntity> {
    /**
     * Existing members come first, so when e-mails clash case-insensitively the existing entry is
     * kept. "A@x" in exist and "a@x" in new leave only "A@x".
     */
    override suspend fun invoke(exist: List<ChatMemberEntity>, new: List<ChatMemberEntity>): List<ChatMemberEntity> =
        (exist + new).distinctBy { it.email.lowercase() }
}

// A contact checked in the organisation chart becomes a picked member.
internal class DefaultChatMemberPickerComponentSourcePickerComponentClosure1x1(
    private val component: DefaultChatMemberPickerComponent,
    private val contact: PickerContact,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.onSelected(contact)
    }
}
