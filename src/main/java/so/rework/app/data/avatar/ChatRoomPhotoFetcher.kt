/*
 * Picks a room member whose address is not the account's own, preferring the sender, and returns
 * that member's profile photo bytes; addresses are compared case-insensitively.
 */
package so.rework.app.data.avatar

import coil3.ImageLoader
import coil3.decode.DataSource
import coil3.fetch.FetchResult
import coil3.fetch.Fetcher
import coil3.request.Options
import com.ninefolders.hd3.domain.entity.ChatRoomEntity
import so.rework.app.data.ServiceLocator

/** A chat room's picture: the photo of the member who speaks for the room (the last sender, else the first other member). */
class ChatRoomPhotoFetcher(
    private val options: Options,
    private val data: ChatRoomEntity,
) : Fetcher {
    override suspend fun fetch(): FetchResult? {
        // If the account email is unknown, own is null and no member equals it, so a present
        // sender is always chosen.
        val own = ServiceLocator.accountRepository.getAccountEmail(data.accountKey)?.lowercase()
        val member = data.sender?.takeIf { it.email.lowercase() != own }
            ?: data.chatActiveMembers.firstOrNull { it.email.lowercase() != own }
            ?: return null
        // If the chosen member has no photo, the result is null; no other member is tried.
        val bytes = ServiceLocator.profilePhotoManager.loadProfilePhoto(member.email, null, true) ?: return null
        return bytes.toFetchResult(options, DataSource.DISK)
    }

    class Factory : Fetcher.Factory<ChatRoomEntity> {
        override fun create(data: ChatRoomEntity, options: Options, imageLoader: ImageLoader): Fetcher =
            ChatRoomPhotoFetcher(options, data)
    }
}
