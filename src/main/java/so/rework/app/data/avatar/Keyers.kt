package so.rework.app.data.avatar

import coil3.key.Keyer
import coil3.request.Options
import com.ninefolders.hd3.domain.entity.ChatFileEntity
import com.ninefolders.hd3.domain.entity.ChatRoomEntity
import com.ninefolders.hd3.domain.model.contact.PictureUrl
import com.ninefolders.hd3.domain.model.virtual.Person

/** Image-cache key of a person's photo: the address. */
class PersonToKeyer : Keyer<Person> {
    /**
     * A blank address gives no key. Lowercasing lets one address in any case share an entry.
     */
    override fun key(data: Person, options: Options): String? =
        data.emailAddress.takeIf { it.isNotBlank() }?.let { "person:${it.lowercase()}" }
}

/** Image-cache key of a picture given by URL: its service key, else the URL. */
class PictureUrlToKeyer : Keyer<PictureUrl> {
    override fun key(data: PictureUrl, options: Options): String =
        "picture:${data.photoKey ?: data.url}"
}

/** Image-cache key of a chat file's thumbnail. */
class ChatFileToKeyer : Keyer<ChatFileEntity> {
    /**
     * The room and file id keep entries apart; the last part falls back down to the file name.
     */
    override fun key(data: ChatFileEntity, options: Options): String =
        "chatfile:${data.chatRoomId}:${data.id}:${data.fileKey ?: data.thumbnailUrl ?: data.url ?: data.contentUri ?: data.fileName}"
}

/** Image-cache key of a chat room's photo (and of a file shown as a room picture): changes with the room's photo digest. */
class ChatRoomPhotoToKeyer<T : Any> : Keyer<T> {
    override fun key(data: T, options: Options): String? = when (data) {
        is ChatRoomEntity -> "chatroom:${data.accountKey}:${data.chatRoomId}:${data.photoDigest.orEmpty()}"
        is ChatFileEntity -> "chatroom:${data.chatRoomId}:file:${data.id}"
        else -> null
    }
}
