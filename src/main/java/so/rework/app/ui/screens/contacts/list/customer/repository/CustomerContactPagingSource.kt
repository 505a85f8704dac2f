/*
 * Serves pages of customer contacts to Android Paging, using item offsets as keys. Each load first
 * checks the network, then fetches a page from the loader with up to three attempts, and maps each
 * user into Contact rows. The next key moves forward by the number of items returned, and the
 * previous key steps back by the loader's page size. A successful load clears the account's
 * customer-contact auth sync error, and an access-denied failure raises it. Every failure becomes
 * a LoadResult.Error with a localized message.
 */
package so.rework.app.ui.screens.contacts.list.customer.repository

import android.util.Log

import androidx.paging.PagingSource
import androidx.paging.PagingState

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.error_network_disconnect
import app.rendavan.desktop.desktop.generated.resources.failed_to_retrieve_contacts

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.manager.ContactNameSplitter
import com.ninefolders.hd3.domain.manager.SyncError
import com.ninefolders.hd3.domain.model.eventbus.NotifySyncError
import com.ninefolders.hd3.domain.model.virtual.Contact
import com.rework.foundation.extension.isAccessDenied
import com.rework.foundation.model.browse.BrowseResult
import com.rework.foundation.model.customercontact.CustomerContactListUser

import java.io.IOException

import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.contacts.list.customer.extension.toContact

class CustomerContactPagingSource(
    val loader: CustomerContactSource,
    val nameSplitter: ContactNameSplitter,
    val accountId: Long,
    val isEmailPickerMode: Boolean,
) : PagingSource<Int, Contact>() {

    /**
     * Refresh reloads using the anchor position itself as the offset key.
     */
    override fun getRefreshKey(state: PagingState<Int, Contact>): Int? = state.anchorPosition

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Contact> {
        return try {
            // When offline, this returns an error before any fetch, so no retry attempts are
            // spent.
            if (!ServiceLocator.networkManager.networkConnected) {
                val message = getString(Res.string.error_network_disconnect)
                return LoadResult.Error(IOException(message))
            }

            val currentPage = params.key ?: 0
            val browseResult: BrowseResult<CustomerContactListUser> = retryFetchData(currentPage, maxRetries = 3)
            val responseData = browseResult.items
            val recentCount = browseResult.recentCount
            // A short page ends paging. With pagingSize 20 and key 40, a page of 20 items gives a
            // next key of 60, while a page of 15 items gives null.
            val nextKey = if (responseData.size < loader.pagingSize) null else currentPage + responseData.size
            Log.d("paging3", ">>>>>>> nextKey: $nextKey, currentPage: $currentPage")


            // In email picker mode, each user yields one Contact per non-empty email, so a user
            // with no emails yields none. Otherwise, each user yields exactly one Contact.
            val contactItems = responseData.flatMap { data ->
                if (isEmailPickerMode) {
                    data.emails
                        ?.filter { !it.email.isNullOrEmpty() }
                        ?.map { email ->
                            data.toContact(accountId, email, nameSplitter)
                        }.orEmpty()
                } else {
                    listOf<Contact>(data.toContact(accountId, nameSplitter))
                }
            }

            ServiceLocator.appStateManager.clearSyncError(SyncError(NotifySyncError.CustomerContactAuthError, accountId))

            // Offset 0 has no previous key. With key 60 and pagingSize 20, prevKey is 40.
            LoadResult.Page(
                data = contactItems,
                prevKey = if (currentPage == 0) null else currentPage - loader.pagingSize,
                nextKey = nextKey,
            )
        } catch (e: Exception) {
            LogTimber.w(e)
            // Both branches return the same message. Only access-denied failures also raise the
            // account's sync error.
            if (!e.isAccessDenied) {
                val message = getString(Res.string.failed_to_retrieve_contacts)
                LoadResult.Error(Exception(message))
            } else {
                ServiceLocator.appStateManager.raiseSyncError(
                    SyncError(
                        NotifySyncError.CustomerContactAuthError,
                        accountId
                    )
                )
                val message = getString(Res.string.failed_to_retrieve_contacts)
                LoadResult.Error(Exception(message))
            }
        }
    }

    private suspend fun fetchData(page: Int): BrowseResult<CustomerContactListUser> {
        return loader.getContacts(page)
    }

    private suspend fun retryFetchData(
        page: Int,
        maxRetries: Int
    ): BrowseResult<CustomerContactListUser> {
        var currentAttempt = 0
        var exception: Exception? = null
        // Attempts run back to back with no delay between them. If maxRetries is 0, the loop is
        // skipped and the generic exception is thrown.
        while (currentAttempt < maxRetries) {
            try {
                return fetchData(page) // 성공하면 결과 반환
            } catch (e: Exception) {
                // Only the latest failure is kept, and it is rethrown once the attempts run out.
                exception = e
                currentAttempt++ // 실패하면 다시 시도
                LogTimber.w("Retrying fetchData... Attempt: $currentAttempt")
            }
        }
        // 최대 재시도 횟수 초과 시 예외 던짐
        throw exception ?: Exception("Unknown error occurred during fetchData retry")
    }
}
