/*
 * Icon lookup results: a bundled drawable, a person avatar with optional name, photo URL and
 * more-count text, or a channel photo named by room id and digest.
 */
package so.rework.app.ui.screens.chat.commonUI

import org.jetbrains.compose.resources.DrawableResource

internal sealed interface ChatRoomIconResult {
    data class Resource(
        val drawableResource: DrawableResource
    ) : ChatRoomIconResult

    data class Person(
        val email: String,
        val name: String?,
        val photoUrl: String?,
        val moreCount: String?
    ) : ChatRoomIconResult

    data class Channel(
        val chatRoomId: Long,
        val photoDigest: String
    ) : ChatRoomIconResult
}
