// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.virtual): the members this program calls.
package com.ninefolders.hd3.domain.model.virtual

import com.ninefolders.hd3.domain.model.SearchMode

/** How a message list is loaded. */
data class MessageOption(
    val sortOption: MessageSortOption = MessageSortOption.ByDate,
    val order: MessageOrderOption = MessageOrderOption.Descending,
    val filterOptions: List<MessageFilterOption> = emptyList(),
    val limit: Int = 0,
    val invalidConversationIds: Collection<Long> = emptyList(),
) {
    var focusInboxOption: Int = 0
    var useConversation: Boolean = true
    var keepCurrentConversationId: ConversationItemId? = null
    var searchMode: SearchMode? = null
    var useFindMailbox: Boolean = false
}
