/*
 * Turns a picked item of unknown type into a chat member and, when one is found, runs a follow-up
 * on the main dispatcher. A String, or a PickerContact's email, is looked up in the component's
 * member repository under the component's account id. A PickerContact with no repository match
 * becomes a new proxy that carries its email and name.
 */
package so.rework.app.ui.screens.chat.member

import com.ninefolders.hd3.data.model.ChatMemberProxy
import com.ninefolders.hd3.domain.entity.ChatMemberEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import so.rework.app.ui.screens.contacts.picker.PickerContact

/**
 * Resolves the selected item to a chat member and hands it on over the main thread.
 * Returns whether a member could be resolved.
 */
internal class DefaultChatMemberPickerComponentOnSelectedClosure2(
    private val item: Any?,
    private val component: DefaultChatMemberPickerComponent,
) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val member: ChatMemberEntity? = when (item) {
            is String -> component.chatMemberRepository.findMember(component.account.id, item)
            is ChatMemberEntity -> item
            is PickerContact -> {
                // A PickerContact without an email yields null, so nothing is dispatched and false
                // is returned.
                item.email?.let { email ->
                    component.chatMemberRepository.findMember(component.account.id, email)
                        ?: ChatMemberProxy().also {
                            it.email = item.email
                            it.name = item.name
                        }
                }
            }
            else -> null
        }

        member?.let {
            // The follow-up closure gets the resolved member and runs on the main dispatcher, and
            // this call suspends until that block completes.
            withContext(Dispatchers.Main, DefaultChatMemberPickerComponentOnSelectedClosure2x1(component, it))
        }

        return member != null
    }
}
