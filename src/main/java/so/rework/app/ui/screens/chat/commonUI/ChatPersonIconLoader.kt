/*
 * Turns an account and member email into a person icon result, reading the member from the service
 * locator's repository on the IO dispatcher and keeping each found result in an in-memory map.
 */
package so.rework.app.ui.screens.chat.commonUI

import com.ninefolders.hd3.domain.entity.ChatMemberEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import so.rework.app.data.ServiceLocator

internal object ChatPersonIconLoader {
    suspend fun loadIcon(accountId: Long, email: String, moreCount: String? = null): ChatRoomIconResult.Person? {
        val key = "$accountId:$email:$moreCount"
        cache[key]?.let { return it }

        val member: ChatMemberEntity? = getMember(accountId, email)

        val icon = member?.let {
            ChatRoomIconResult.Person(it.email, it.name, it.avatarUrl, moreCount)
        }

        // Only found members are cached, so an unknown email is looked up again on every call.
        if (icon != null) {
            cache[key] = icon
        }

        return icon
    }

    private suspend fun getMember(accountId: Long, email: String): ChatMemberEntity? {
        return withContext(Dispatchers.IO) {
            ServiceLocator.chatMemberRepository.findMember(accountId, email)
        }
    }

    // Resolved person icons, keyed by account, member email and more count
    private val cache: MutableMap<String, ChatRoomIconResult.Person> = mutableMapOf()
}
