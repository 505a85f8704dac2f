// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.virtual): the members this program calls.
package com.ninefolders.hd3.domain.model.virtual

/** Identifies a list item: a message ([rawId]) of an account, in a thread ([conversationId]), as parent row or child row. */
data class ConversationItemId(
    val rawId: Long,
    val accountId: Long,
    val conversationId: String = "",
    val type: ConversationItemType = ConversationItemType.Parent,
    val serverId: String? = null,
) {
    val itemType: ConversationItemType get() = type

    companion object {
        fun create(
            rawId: Long,
            accountId: Long,
            conversationId: String = "",
            type: ConversationItemType = ConversationItemType.Parent,
        ): ConversationItemId = ConversationItemId(rawId, accountId, conversationId, type)
    }
}
