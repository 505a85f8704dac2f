/*
 * Decides what should happen when the mail list is scrolled to its bottom, and returns a
 * LoadMoreStatus for the UI. It reads and changes state held by DefaultMailListComponent: the
 * current account and folder, the search parameters, syncState, loadMoreState and
 * messageListLimited. The checks run in a fixed order. First come the unsupported cases, then
 * local paging for lists that are not searches, then the in-progress, network and draft checks.
 * After that it refreshes the sync state and checks for the end, errors, the date range and the
 * retry count. Only then does it send a server load-more request or fetch the next online search
 * page.
 */
package so.rework.app.ui.screens.mail.list

import com.ninefolders.hd3.data.interactor.sync.SyncRequestLoadMoreInteractor
import com.ninefolders.hd3.domain.model.VirtualMailbox
import com.ninefolders.hd3.domain.model.virtual.MessageFilterOption
import com.ninefolders.hd3.domain.model.virtual.SyncStateStatus

import kotlinx.coroutines.CoroutineScope

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.LoadMoreState
import so.rework.app.ui.model.LoadMoreStatus

internal class DefaultMailListComponentOnBottomReachedClosure2(
    private val userAction: Boolean,
    private val component: DefaultMailListComponent
) : suspend (CoroutineScope) -> LoadMoreStatus {

    override suspend fun invoke(scope: CoroutineScope): LoadMoreStatus {
        return with(component) {
            println(">>>>>>>>>>>>>>>>>>> onBottomReached $userAction")

            val scopedAccount = _currentAccount.value
            val scopedFolder = _currentFolder.value

            // Unsupported is returned only when all three hold. For example, a combined account or
            // a search folder always passes this check.
            if (!scopedAccount.isCombined && !scopedAccount.canLoadMore() && !scopedFolder.isSearch) {
                return LoadMoreStatus.Unsupported
            }

            val searchParams = this.searchParams
            // Virtual search mailbox types
            val isVirtualSearchFolder =
                (searchParams?.mailboxType == 10 ||
                        searchParams?.mailboxType == 9 ||
                        searchParams?.mailboxType == 12)

            if (isVirtualSearchFolder) {
                return LoadMoreStatus.Unsupported
            }

            // Folder types 3 and 52 never load more, whatever the account allows.
            if (scopedFolder.type == 3 || scopedFolder.type == 52) {
                return LoadMoreStatus.Unsupported
            }

            // Local Load more
            if (searchParams == null) {
                val currentAccount = _currentAccount.value
                // For a combined view, one account without full sync is enough to make the whole
                // mailbox partial. For example, with two accounts where only one has
                // isCanFullSync, the result is true.
                val isPartialSyncMailbox = if (currentAccount.isCombined) {
                    accounts.value.any { account ->
                        !account.isCanFullSync
                    }
                } else {
                    !currentAccount.isCanFullSync
                }


                // With full sync, every message is already local, so it only raises the display
                // limit, refreshes and returns without any server request. With partial sync, it
                // raises the limit too and then goes on to the server checks below.
                if (!isPartialSyncMailbox) {
                    messageListLimited += 1
                    delayRefresher.refresh()
                    updateSyncState(scopedFolder.id)
                    return LoadMoreStatus.Unsupported
                } else {
                    messageListLimited += 1
                    delayRefresher.refresh()
                }
            }

            if (syncState.value.loadMoreStatus == SyncStateStatus.Loading) {
                return LoadMoreStatus.Loading
            }

            if (syncState.value.loadMoreStatus == SyncStateStatus.Loading) {
                return LoadMoreStatus.Loading
            }

            // Connectivity is checked only after the in-progress checks, so a request already
            // running reports Loading even while offline.
            if (ServiceLocator.networkManager.networkConnected.not()) {
                return LoadMoreStatus.NetworkDisconnected
            }

            if (scopedFolder.isDraft) {
                if (!VirtualMailbox.isCombinedMailbox(scopedFolder.id)) {
                    // A missing mailbox or a local-only draft folder has nothing to fetch from a
                    // server.
                    val mailbox = mailboxRepository.getMailbox(scopedFolder.id) ?: return LoadMoreStatus.NotValid
                    if (mailbox.isLocalDraft) {
                        return LoadMoreStatus.NotValid
                    }
                } else if (mailboxRepository.isLocalDraftAllAccount()) {
                    return LoadMoreStatus.NotValid
                }
            }

            // The sync state is refreshed here so the end, loading and error checks below read
            // current values.
            updateSyncState(scopedFolder.id)

            if (syncState.value.reachedEndItems) {
                return LoadMoreStatus.EndReached
            }

            if (syncState.value.loadMoreStatus == SyncStateStatus.Loading) {
                return LoadMoreStatus.Loading
            }

            // the last sync result
            if (syncState.value.uiLastSyncResult != 0) {
                // Any nonzero last result blocks loading more until it is cleared.
                return LoadMoreStatus.ErrorOccurred
            }

            val dateRangeFilter = messageFilterOptions.value.filterIsInstance<MessageFilterOption.DateRangeFilter>().firstOrNull()?.filter
            // If the earliest synced date is already at or before the start of the filter range,
            // every message in the range is present, so ManualSync is returned instead.
            val dateRange = dateRangeFilter?.toMillis()

            if (dateRange != null) {
                // Don't load more when the email list date range.
                if (syncState.value.earliestDate <= dateRange.first) {
                    return LoadMoreStatus.ManualSync
                }
            }

            val oldLoadMoreState = loadMoreState.copy()
            // Automatic calls add one to the previous try count, and a user action resets it to 0.
            // For example, tryCount 2 followed by an automatic call gives 3.
            val newLoadMoreState = LoadMoreState(conversations.size, tryCount = if (!userAction) loadMoreState.tryCount + 1 else 0)

            // Don't load more when user did try many time with sync. Require manual sync.
            loadMoreState = newLoadMoreState
            // loadMoreState is replaced before the comparison, so the new count is kept even when
            // ManualSync is returned.
            val newStatus = oldLoadMoreState.checkStatus(newLoadMoreState)

            if (newStatus == LoadMoreStatus.ManualSync) {
                return newStatus
            }

            // TODO: 메일 리스트 limited increase.
            messageListLimited += 1

            if (searchParams == null) {
                val syncRequestLoadMoreInteractor =
                    SyncRequestLoadMoreInteractor(
                        ServiceLocator.syncStateRepository,
                        ServiceLocator.mailboxRepository,
                        ServiceLocator.accountRepository,
                        scopedAccount
                    )

                // Asks the server for more messages in this folder, passing the current
                // focused-inbox selection.
                syncRequestLoadMoreInteractor.invoke(
                    scopedFolder.id,
                    selectedFocusedInbox()
                )
            } else {
                // Loading is set before the search starts, so repeated bottom-reached calls return
                // Loading at the earlier checks.
                _syncState.emit(_syncState.value.copy(loadMoreStatus = SyncStateStatus.Loading))

                // Online search
                onlineSearch(scopedAccount, searchParams, true)
            }

            // When a request was issued, the status from checkStatus is the result.
            newStatus
        }
    }
}
