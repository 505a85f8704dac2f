// Stand-in for the maker's core library (com.ninefolders.hd3.domain.browse): paged browsing of server lists.
package com.ninefolders.hd3.domain.browse

import com.rework.foundation.model.browse.BrowseQueryParams

enum class BrowseOption { First, LoadMore, Refresh }

enum class BrowseSyncStatus { Init, Loading, Loaded, Error }

interface Browser<K, V> {
    val queryParam: BrowseQueryParams
    fun hasNext(): Boolean
    suspend fun execute(option: BrowseOption): List<V>
}
