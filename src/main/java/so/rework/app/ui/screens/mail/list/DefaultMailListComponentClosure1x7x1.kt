/*
 * Reacts to each mail search state from a flow, switching the owning component between plain
 * folder listing and search listing on the IO dispatcher. A null or inactive state, or an active
 * one with no search terms, restores the given folder and clears search ids and params. A
 * non-empty state builds new SearchParams and resets per-search state when the packed filter
 * changes. It then either starts an online search or only refreshes.
 */
package so.rework.app.ui.screens.mail.list

import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.SearchParams
import com.ninefolders.hd3.domain.model.search.SearchSyntax
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Folder
import com.ninefolders.hd3.domain.model.virtual.SenderDisplayFormat
import com.ninefolders.hd3.domain.status.UiFolderType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.model.store.IdStoreType

internal class DefaultMailListComponentClosure1x7x1(
    private val component: DefaultMailListComponent,
    private val folder: Folder,
    private val account: Account,
) : FlowCollector<SearchState.MailSearchState?> {
    override suspend fun emit(state: SearchState.MailSearchState?) {
        withContext(Dispatchers.IO) {
            if (state != null && state.activate) {
                if (state.isEmpty) {
                    // Filter options are emptied only when leaving an existing search, so a second
                    // empty state in a row emits nothing.
                    if (component.searchParams != null) {
                        component._messageFilterOptions.emit(emptyList())
                    }
                    component.senderDisplayFormat = folder.senderDisplayFormat
                    component.emailIdStore.clear(IdStoreType.SearchList)
                    component.searchParams = null
                    component._currentFolder.value = folder
                    component._searching.emit(false)
                    component.delayRefresher.refresh()
                    component.updateSyncState(folder.id)
                } else {
                    component._searching.emit(true)
                    // Shadows the constructor folder, so from here the mapped search folder
                    // becomes current.
                    val folder = component.searchFolder.toUiMapper(component.stringManager)
                    component._currentFolder.value = folder

                    // The previous mailbox id, filter and start date are captured before
                    // searchParams is replaced below, because the online-search decision compares
                    // against them.
                    val oldFilter = component.searchParams?.filter
                    val mailBoxId = component.searchParams?.mMailboxId
                    val oldStartDate = component.searchParams?.startDate
                    // Null search items pack the same as an empty list.
                    val filter = SearchSyntax.toPacked(state.searchItems?.items.orEmpty())

                    if (filter != component.searchParams?.filter) {
                        // clear conversation state
                        component.onConversationClear()
                    }

                    val params = SearchParams(
                        state.searchOption.folder.id,
                        UiFolderType.toMailboxType(state.searchOption.folder.type),
                        filter,
                        state.searchOption.startDate,
                        state.searchOption.endDate
                    )

                    // This still compares against the old params, because the assignment comes a
                    // few lines later.
                    if (component.searchParams?.filter != params.filter) {
                        component.emailIdStore.clear(IdStoreType.SearchList)
                    }

                    // Entering search from the plain folder view resets the filter options.
                    if (component.searchParams == null) {
                        component._messageFilterOptions.emit(emptyList())
                    }
                    component.searchParams = params

                    component.senderDisplayFormat = when (state.searchOption.folder.type) {
                        2,
                        3,
                        4 -> SenderDisplayFormat.Recipients
                        else -> SenderDisplayFormat.SenderList
                    }
                    // clear expand mode
                    component._expandViewId.emit(null)

                    // An online search runs at offset zero when there was no previous search, or
                    // when the mailbox, filter or start date changed. For example, changing only
                    // the end date skips it and just refreshes locally.
                    if (mailBoxId == null ||
                        (mailBoxId != params.mailboxId || oldFilter != params.filter || oldStartDate != state.searchOption.startDate)
                    ) {
                        // online
                        if (params.offset == 0) {
                            component.onlineSearch(account, params, false)
                            // Returning here skips the local refresh and leaves _searching emitted
                            // as true.
                            return@withContext
                        }
                    }

                    component.delayRefresher.refresh()
                    component._searching.emit(false)
                }
            } else {
                // This is the same reset as the empty-search branch, applied to a null or inactive
                // state.
                if (component.searchParams != null) {
                    component._messageFilterOptions.emit(emptyList())
                }

                component.senderDisplayFormat = folder.senderDisplayFormat
                component.emailIdStore.clear(IdStoreType.SearchList)
                component.searchParams = null
                component._currentFolder.value = folder
                component._searching.emit(false)
                component.delayRefresher.refresh()
                component.updateSyncState(folder.id)
            }
        }
    }
}
