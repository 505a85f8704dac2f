/*
 * Chooses the avatar a chat room should display and remembers the choice per room id in an
 * in-memory map. loadIcon checks that map first; on a miss it branches on the room type. For
 * direct messages it consults the workspace account so the user's own address is skipped, then
 * hands the chosen member to ChatPersonIconLoader. Channels with a photo digest yield a Channel
 * result for remote loading, and the other paths end in a bundled drawable from defaultIcon. The
 * workspace account is fetched on the IO dispatcher the first time it is needed and is then kept.
 */
package so.rework.app.ui.screens.chat.commonUI

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.ic_property_chat_email
import app.rendavan.desktop.desktop.generated.resources.ic_property_chat_event
import app.rendavan.desktop.desktop.generated.resources.list_channels
import app.rendavan.desktop.desktop.generated.resources.list_private_channels
import app.rendavan.desktop.desktop.generated.resources.nav_chat_conversations

import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.model.chat.ChatRoomAccessRole
import com.ninefolders.hd3.domain.model.chat.ChatRoomType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.jetbrains.compose.resources.DrawableResource

import so.rework.app.data.ServiceLocator
import so.rework.app.extension.countOrZero

internal object ChatRoomIconLoader {

    /**
     * Filled lazily by getWorkspaceAccount and reused for all later lookups.
     */
    private var workspaceAccount: AccountEntity? = null
    /**
     * Keyed only by room id, so a hit returns the stored result even if the type, role, members or
     * digest passed later differ.
     */
    private val cache = mutableMapOf<Long, ChatRoomIconResult>()

    private suspend fun getWorkspaceAccount(): AccountEntity {
        if (workspaceAccount == null) {
            withContext(Dispatchers.IO) {
                workspaceAccount = ServiceLocator.accountRepository.workspaceAccount
            }
        }

        return workspaceAccount!!
    }

    suspend fun loadIcon(
        chatRoomId: Long,
        roomType: ChatRoomType,
        accessRole: ChatRoomAccessRole,
        memberEmails: List<String>?,
        photoDigest: String?
    ): ChatRoomIconResult {
        val cached = cache[chatRoomId]
        if (cached != null) {
            return cached
        }

        val result = when (roomType) {
            ChatRoomType.OneToOneDM,
            ChatRoomType.MultiDM -> {
                val account = getWorkspaceAccount()
                val emailAddress = memberEmails?.firstOrNull { it != account.emailAddress }

                // With four member emails moreCount is "3"; with two or fewer, no count is passed.
                val moreCount = if (memberEmails.countOrZero() > 2) {
                    (memberEmails.countOrZero() - 1).toString()
                } else {
                    null
                }

                // Falls back to the bundled icon when no member address other than the account's
                // own is found.
                emailAddress?.let { ChatPersonIconLoader.loadIcon(account.id, it, moreCount) }
                    ?: ChatRoomIconResult.Resource(defaultIcon(roomType, accessRole))
            }

            ChatRoomType.Channel -> {
                val digest = photoDigest

                if (digest != null) {
                    ChatRoomIconResult.Channel(
                        chatRoomId = chatRoomId,
                        photoDigest = digest
                    )
                } else {
                    ChatRoomIconResult.Resource(defaultIcon(roomType, accessRole))
                }
            }

            else -> {
                ChatRoomIconResult.Resource(defaultIcon(roomType, accessRole))
            }
        }

        cache[chatRoomId] = result
        return result
    }

    // Resolve the bundled fallback icon when no remote avatar can be used.
    fun defaultIcon(
        roomType: ChatRoomType,
        accessRole: ChatRoomAccessRole
    ): DrawableResource = when (roomType) {
        ChatRoomType.OneToOneDM,
        ChatRoomType.MultiDM -> Res.drawable.nav_chat_conversations

        // Any role other than Public gets the private-channel icon.
        ChatRoomType.Channel -> if (accessRole == ChatRoomAccessRole.Public) {
            Res.drawable.list_channels
        } else {
            Res.drawable.list_private_channels
        }

        ChatRoomType.Mail -> Res.drawable.ic_property_chat_email

        ChatRoomType.Calendar -> Res.drawable.ic_property_chat_event
    }
}
