/*
 * Rebuilds the mail list component's conversation list and emits it as view data grouped into
 * sections. With withRefresh it assembles a MessageOption from the current folder, sort, order,
 * filters and limit, loads conversations from the source that matches the folder or search, and
 * prunes hidden entries and stale selections. Without it, only the cached conversations are
 * re-filtered. Either path yields the sort option that decides how section headers are computed.
 * All state read and written, such as conversations, categories and the selection set, belongs to
 * the component and is reached through with(component).
 */
package so.rework.app.ui.screens.mail.list

import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.virtual.MessageFilterOption
import com.ninefolders.hd3.domain.model.virtual.MessageOption
import com.ninefolders.hd3.domain.model.virtual.MessageSortOption
import so.rework.app.ui.model.toMessageOrderOption
import so.rework.app.ui.model.toMessageSortOption
import so.rework.app.ui.screens.mail.list.component.Section
import so.rework.app.ui.screens.mail.list.component.SizeSectionItem
import so.rework.app.ui.screens.mail.list.component.TimeBaseSectionItem
import so.rework.app.ui.screens.mail.list.component.TitleSectionItem
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineScope

internal class DefaultMailListComponentInvalidateListClosure3(
    private val withRefresh: Boolean,
    private val component: DefaultMailListComponent,
    private val showFirstDetail: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        with(component) {
            // The if-expression's value is the sort option that later chooses the section
            // strategy, and both branches replace conversations before it is used.
            val sortBy: MessageSortOption = if (withRefresh) {
                val folder = _currentFolder.value
                val sortOption = _currentSortBy.value.toMessageSortOption(folder.type)
                val orderOption = _currentSortOrder.value.toMessageOrderOption()
                // Ids saved under this folder's store type, as done further down, are handed to
                // the query as invalidConversationIds.
                val invalidConversationIds = emailIdStore.get(idStoreType(folder))
                val filterOptions = _messageFilterOptions.value
                val messageOption = MessageOption(
                    sortOption = sortOption,
                    order = orderOption,
                    filterOptions = filterOptions,
                    limit = messageListLimited,
                    invalidConversationIds = invalidConversationIds,
                )
                // Falls back to 0 when no focused-inbox entry is selected.
                messageOption.focusInboxOption = selectedFocusedInbox()?.value ?: 0
                messageOption.useConversation = preferenceRepository.organizeByThread
                messageOption.keepCurrentConversationId = keepCurrentConversationId
                val currentSearch = searchParams
                val currentAccount = _currentAccount.value
                // Branches are tried in order, so any active search goes to the last one whatever
                // the folder is; only the virtual-folder query supplies mailbox ids to exclude,
                // and the others pair their result with an empty list.
                val (freshConversations, excludeMailboxIds) = when {
                    currentSearch == null && folder.isVirtualFolder -> {
                        conversationRepository.getVirtualMessages(currentAccount, folder, messageOption)
                    }
                    // scheduled-send folder
                    currentSearch == null && folder.type == 52 -> {
                        Pair(scheduleSendRepository.getEmails(currentAccount.id), emptyList<Long>())
                    }
                    currentSearch == null -> {
                        Pair(conversationRepository.getMessages(currentAccount, folder, messageOption), emptyList<Long>())
                    }
                    else -> {
                        Pair(conversationRepository.getSearchMessages(currentAccount, folder.id, currentSearch, messageOption), emptyList<Long>())
                    }
                }

                // Unread tabs are refreshed only for an inbox with focused-inbox items; otherwise
                // they are reset to an empty list.
                if (folder.isInbox && _focusedInboxItems.value.isNotEmpty()) {
                    delayUnreadInboxChecker.refresh()
                } else {
                    _unreadTabs.emit(emptyList())
                }

                // only the first page of a search may open the first detail view
                val updateFirstDetailView = currentSearch != null
                        && currentSearch.offset == 0
                        && showFirstDetail

                // update cache
                categories = categoryRepository.getCategoriesByAccountId(component.currentAccount.value.id).map { it.toUiMapper() }

                val useKeepFilter = folder.isSearch && searchParams?.mMailboxType == 10

                // these lists remember their ids so that entries stay visible until the next refresh
                val transFormConversations = if ((folder.type == 9
                        || folder.type == 7
                        || folder.type == 54
                        || useKeepFilter
                        || MessageFilterOption.Unread in messageFilterOptions.value
                        || currentSearch?.hasKeepFilter() == true)) {
                    // Saving the fresh ids under the same store type that is read when building
                    // MessageOption makes them known to the next query.
                    emailIdStore.put(
                        freshConversations.map { it.id.rawId },
                        idStoreType(folder)
                    )
                    freshConversations.filter { it.mailboxId !in excludeMailboxIds }
                } else {
                    // Without a keep condition, excludeMailboxIds is not consulted.
                    freshConversations
                }.filterNot {
                    // This filter applies to either branch's result, dropping each conversation
                    // for which emailStateStore returns true for this folder, search and raw id.
                    emailStateStore.get(folder, searchParams, it.id.rawId)
                }
                // This call must run before the assignment below, so that the old and new lists it
                // compares still differ.
                showNextDetailViewIfNeed(oldConversations = conversations, newConversations = transFormConversations, showFirstDetail = updateFirstDetailView)
                conversations = transFormConversations
                // Selections whose id no longer appears in any remaining conversation's ids are
                // dropped.
                conversationSelectionSet.removeIf { conversation ->
                    conversation?.id !in conversations.flatMap { it.ids }
                }
                messageOption.sortOption
            } else {
                val folder = _currentFolder.value
                val sortOption = _currentSortBy.value.toMessageSortOption(folder.type)
                val transFormConversations = conversations.filterNot {
                    emailStateStore.get(folder, searchParams, it.id.rawId)
                }
                // An empty result calls onConversationClear instead of showNextDetailViewIfNeed.
                if (transFormConversations.isNotEmpty()) {
                    showNextDetailViewIfNeed(oldConversations = conversations, newConversations = transFormConversations, showFirstDetail = false)
                } else {
                    onConversationClear()
                }
                conversations = transFormConversations
                // The sort option is recomputed from the current setting, since no query ran.
                sortOption
            }
            // ByFrom and ByTo share TitleSectionItem and differ only in recipientsDisplay.
            val sectionItem: so.rework.app.ui.screens.mail.list.component.SectionItem<com.ninefolders.hd3.domain.model.virtual.Conversation> = when (sortBy) {
                MessageSortOption.ByFrom -> TitleSectionItem(recipientsDisplay = false)
                MessageSortOption.ByTo -> TitleSectionItem(recipientsDisplay = true)
                MessageSortOption.ByDate -> TimeBaseSectionItem()
                MessageSortOption.BySize -> SizeSectionItem()
            }
            // Only the first conversation in a run with equal section ids carries the header:
            // sections A, A, B put headers on items one and three, while A, B, A would show A
            // twice.
            var preSection: Section? = null
            _viewConversations.emit(
                conversations.map {
                    val section = sectionItem.calculateSection(it)
                    val localData = if (preSection != null && section.id() == preSection?.id()) {
                        createConversationViewData(it)
                    } else {
                        preSection = section
                        createConversationViewData(it, section)
                    }
                    localData
                }.toImmutableList()
            )
        }
    }
}
