/*
 * Adds one chat member to the owner's new-member list and checks its email in the source picker.
 * Both steps are skipped when a new member with that email is already present.
 */
package so.rework.app.ui.screens.chat.member

import com.ninefolders.hd3.domain.entity.ChatMemberEntity
import kotlinx.coroutines.CoroutineScope

internal class DefaultChatMemberPickerComponentOnSelectedClosure2x1(
    private val owner: DefaultChatMemberPickerComponent,
    private val member: ChatMemberEntity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val exist = owner._newMembers.value.any { it.email == member.email }
        if (!exist) {
            owner._newMembers.emit(owner._newMembers.value + member)
            owner.sourcePickerComponent.addCheckedItem(listOf(member.email))
        }
    }
}
