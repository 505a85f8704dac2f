/*
 * Feeds a Paging 3 list with customer-contact search results. Each page key is a page index, which
 * load turns into an item offset for the loader's search. Each returned user becomes one contact,
 * or one contact per email in picker mode.
 */
package so.rework.app.ui.screens.contacts.list.customer.repository

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.ninefolders.hd3.domain.manager.ContactNameSplitter
import com.ninefolders.hd3.domain.model.virtual.Contact

import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel
import so.rework.app.ui.screens.contacts.list.customer.extension.toContact

class CustomerContactSearchPagingSource(
    val loader: CustomerContactSource,
    val folder: CompanyContactFolderWithLabel?,
    val nameSplitter: ContactNameSplitter,
    val accountId: Long,
    val keyword: String,
    val isEmailPickerMode: Boolean = false
) : PagingSource<Int, Contact>() {
    /**
     * Restarts from the page nearest the anchor: the neighbour's prevKey plus one, or its nextKey
     * minus one, gives that page's own index. With no anchor yet it returns null, so load starts
     * at page 0.
     */
    override fun getRefreshKey(state: PagingState<Int, Contact>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1) ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Contact> {
        try {
            val nextPage: Int = params.key ?: 0
            // The offset is the page index times pagingSize, so page 2 with size 30 asks from item
            // 60. The last argument passes 0 as the text length limit.
            val rows = loader.search(keyword, folder, nextPage * loader.pagingSize, 0).let {
                // A short page means the results ran out, so there is no next key. A full page
                // always offers one more load, which may come back short or empty.
                val nextPosition = if (it.items.size < loader.pagingSize) null else nextPage + 1
                LoadResult.Page(it.items.flatMap { item ->
                    if (isEmailPickerMode) {
                        item.emails
                            ?.filterNot { e -> e.email.isNullOrEmpty() }
                            ?.map { email ->
                                item.toContact(accountId, email, nameSplitter)
                            } ?: emptyList()
                    } else {
                        listOf(item.toContact(accountId, nameSplitter))
                    }
                }, if (nextPage == 0) null else nextPage - 1, nextPosition)
            }

            return rows

        } catch (e: java.lang.Exception) {
            // Any exception from the search or the mapping comes back as an Error result instead
            // of being thrown.
            return LoadResult.Error(e)
        }
    }
}
