// Stand-in for the app.cash.paging port of paging-compose: the collector this program calls, over androidx.paging.compose.
package app.cash.paging.compose

import androidx.compose.runtime.Composable
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import kotlinx.coroutines.flow.Flow
import androidx.paging.compose.collectAsLazyPagingItems as collectIntoLazyPagingItems

@Composable
fun <T : Any> Flow<PagingData<T>>.collectAsLazyPagingItems(): LazyPagingItems<T> = collectIntoLazyPagingItems()
