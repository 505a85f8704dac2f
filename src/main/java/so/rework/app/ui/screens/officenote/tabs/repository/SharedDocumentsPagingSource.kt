/*
 * Loads documents as cursor-keyed pages for the Paging library, either bookmarks or shared
 * company/public documents depending on documentType. Each load first checks the network, then
 * calls a retry wrapper that tries the matching OfficeNoteManager fetch a bounded number of times
 * before rethrowing. A non-null response status is treated as a failure, with "401" mapped to an
 * Unauthorized OfficeNoteException. Otherwise the response is converted to BaseItem values and its
 * pagination cursor becomes the next key. Pages are forward-only, and every refresh starts again
 * from the first page.
 */
package so.rework.app.ui.screens.officenote.tabs.repository

import androidx.paging.PagingSource
import androidx.paging.PagingState

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.error_network_disconnect
import app.rendavan.desktop.desktop.generated.resources.failed_to_retrieve_pages

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.model.officenote.BaseItem
import com.ninefolders.hd3.domain.model.officenote.toItem
import com.rework.foundation.service.officenote.OfficeNoteError
import com.rework.foundation.service.officenote.OfficeNoteException
import com.rework.foundation.service.officenote.OfficeNoteManager
import com.rework.foundation.service.officenote.api.OfficeNoteDocumentsBookmarkResponse
import com.rework.foundation.service.officenote.api.OfficeNoteSharedDocumentsResponse

import java.io.IOException

import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator

class SharedDocumentsPagingSource(
    private val apiService: OfficeNoteManager,
    private val accessToken: String,
    val documentType: ShareType
) : PagingSource<String, BaseItem>() {

    /**
     * Failures are returned as LoadResult.Error rather than thrown, so the Paging library can
     * surface them. Exceptions rethrown by the retry wrappers end up in the catch blocks below.
     */
    override suspend fun load(params: LoadParams<String>): LoadResult<String, BaseItem> {
        try {
            // Returns before any request is made, so the retry loop is never spent while offline.
            if (!ServiceLocator.networkManager.networkConnected) {
                return LoadResult.Error(IOException(getString(Res.string.error_network_disconnect)))
            }

            // The key is null on the first load, which asks the server for the first page.
            val nextCursor = params.key
            if (documentType == ShareType.BOOKMARK) {
                // Fetch documents bookmarks data
                val response = retryBookmarkFetchData(nextCursor, maxRetries = 2)
                // A non-null status signals an error. "401" gets a typed Unauthorized error so
                // callers can tell it apart from other failures.
                if (response.status == "401") {
                    return LoadResult.Error(
                        OfficeNoteException(
                            error =  OfficeNoteError.Unauthorized,
                            message = getString(Res.string.failed_to_retrieve_pages)
                        )
                    )
                } else if (response.status != null) {
                    return LoadResult.Error(
                        Exception(response.message ?: getString(Res.string.failed_to_retrieve_pages))
                    )
                }

                // A null data list produces an empty page, not an error.
                val items = response.data?.map { it.toItem() } ?: emptyList()
                // Example: has_next true with next_cursor "c" makes the next load receive key "c".
                // has_next false ends paging with a null key.
                val nextKey = if (response.pagination.has_next) {
                    response.pagination.next_cursor
                } else {
                    null
                }

                // prevKey is always null because pages are only appended forward.
                return LoadResult.Page(
                    data = items,
                    prevKey = null,
                    nextKey = nextKey
                )
            } else {
                // Fetch shared company and shared public documents data
                val response = retryFetchData(nextCursor, maxRetries = 2)
                // The status handling here matches the bookmark branch.
                if (response.status == "401") {
                    return LoadResult.Error(
                        OfficeNoteException(
                            error =  OfficeNoteError.Unauthorized,
                            message = getString(Res.string.failed_to_retrieve_pages)
                        )
                    )
                } else if (response.status != null) {
                    return LoadResult.Error(
                        Exception(response.message ?: getString(Res.string.failed_to_retrieve_pages))
                    )
                }

                val items = response.data?.map { it.toItem() } ?: emptyList()
                val nextKey = if (response.pagination.has_next) {
                    response.pagination.next_cursor
                } else {
                    null
                }

                return LoadResult.Page(
                    data = items,
                    prevKey = null,
                    nextKey = nextKey
                )
            }
        } catch (e: OfficeNoteException) {
            LogTimber.w(e)
            return LoadResult.Error(
                Exception(if (e.msg.isNullOrEmpty()) getString(Res.string.failed_to_retrieve_pages) else e.msg)
            )
        } catch (e: Exception) {
            LogTimber.w(e)
            return LoadResult.Error(Exception(getString(Res.string.failed_to_retrieve_pages)))
        }
    }

    /**
     * A null refresh key makes load receive a null key, so a refresh reloads from the first page
     * and not from the visible position.
     */
    override fun getRefreshKey(state: PagingState<String, BaseItem>): String? {
        // Always return null to always refresh from the beginning
        return null
    }

    private suspend fun fetchData(nextCursor: String?): OfficeNoteSharedDocumentsResponse {
        // Fetch shared company and shared public documents data
        return if (documentType == ShareType.COMPANY) {
            apiService.getSharedCompanyDocuments(
                accessToken = accessToken,
                nextCursor = nextCursor
            )
        } else {
            apiService.getSharedPublicDocuments(
                accessToken = accessToken,
                nextCursor = nextCursor
            )
        }
    }

    private suspend fun fetchBookmarkData(nextCursor: String?): OfficeNoteDocumentsBookmarkResponse {
        // Fetch documents bookmarks data
        return apiService.getDocumentsBookmark(
            accessToken = accessToken,
            nextCursor = nextCursor
        )
    }

    private suspend fun retryBookmarkFetchData(
        nextCursor: String?,
        maxRetries: Int
    ): OfficeNoteDocumentsBookmarkResponse {
        var currentAttempt = 0
        var lastException: Exception? = null

        // maxRetries counts total attempts, not extra ones. With 2, a first failure sets
        // currentAttempt to 1, a second sets it to 2, and the loop exits.
        while (currentAttempt < maxRetries) {
            try {
                return fetchBookmarkData(nextCursor) // Attempt the main logic
            } catch (e: Exception) {
                lastException = e
                currentAttempt++
                LogTimber.w("Retrying fetchBookmarkData... Attempt: $currentAttempt")
            }
        }

        // lastException is null only when maxRetries is zero or less, because then no attempt was
        // made.
        throw lastException ?: Exception("Unknown error occurred during bookmark fetch retry")
    }

    private suspend fun retryFetchData(
        nextCursor: String?,
        maxRetries: Int
    ): OfficeNoteSharedDocumentsResponse {
        var currentAttempt = 0
        var lastException: Exception? = null

        // Same bounded loop as retryBookmarkFetchData. The first successful response is returned
        // immediately.
        while (currentAttempt < maxRetries) {
            try {
                return fetchData(nextCursor) // Attempt the main logic
            } catch (e: Exception) {
                lastException = e
                currentAttempt++
                LogTimber.w("Retrying fetchData... Attempt: $currentAttempt")
            }
        }

        // Rethrows the most recent failure so load's catch blocks can choose the error message.
        throw lastException ?: Exception("Unknown error occurred during fetchData retry")
    }
}
