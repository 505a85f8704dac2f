/*
 * Reads a chat sender's avatar image bytes from the Coil disk cache without downloading anything.
 * The first overload resolves the sender to a room member's avatar URL and hands it to the second,
 * which reads the cached file. Each missing step yields null.
 */
package so.rework.app.data.manager

import coil3.ImageLoader
import coil3.PlatformContext

import com.ninefolders.hd3.domain.entity.ChatRoomEntity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import so.rework.app.data.ServiceLocator

suspend fun getCachedImageAsByteArray(
    chatRoom: ChatRoomEntity,
    sender: String,
    accountId: Long,
): ByteArray? {
    // Only a sender listed among the room's member emails is looked up. Anyone else gets null.
    val senderEmail = chatRoom.chatMemberEmails.find { it == sender }
    return if (senderEmail != null) {
        ServiceLocator.chatMemberRepository.findMember(accountId, senderEmail)?.avatarUrl
            ?.let {
                getCachedImageAsByteArray(it)
            }
    } else null
}

suspend fun getCachedImageAsByteArray(
    url: String,
    context: PlatformContext = PlatformContext.INSTANCE
): ByteArray? {
    val imageLoader = ImageLoader(context)
    // Each call builds a new loader. If it has no disk cache, the result is null.
    val diskCache = imageLoader.diskCache ?: return null

    return withContext(Dispatchers.IO) {
        // The cache entry is keyed by the URL string, and `use` closes the snapshot after reading.
        // A URL that isn't cached gives null.
        diskCache.openSnapshot(url)?.use { snapshot ->
            snapshot.data.toFile().readBytes()
        }
    }
}
