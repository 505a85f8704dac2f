// Stand-in for the maker's core library (com.rework.foundation.model.browse): paging parameters and results of server list calls.
package com.rework.foundation.model.browse

enum class BrowserMode { Browser, Query }

class BrowseRange(var pageSize: Int) {
    var position: Int = 0
        private set

    fun setNextPosition(position: Int) {
        this.position = position
    }

    fun reset() {
        position = 0
    }
}

class BrowseQueryParams(val mode: BrowserMode, pageSize: Int) {
    val range = BrowseRange(pageSize)
    var argumentQuery: String? = null
        private set
    var isAI: Boolean = false
        private set

    fun setAI(ai: Boolean) {
        isAI = ai
    }

    fun setQuery(query: String?, lengthLimit: Int = Int.MAX_VALUE) {
        // A limit of 0 or less puts no limit on the query's length
        argumentQuery = query?.trim()?.let { if (lengthLimit > 0) it.take(lengthLimit) else it }
    }

    companion object {
        fun createParam(mode: BrowserMode, pageSize: Int): BrowseQueryParams = BrowseQueryParams(mode, pageSize)
    }
}

data class BrowseResult<T>(
    val items: List<T>,
    val total: Int = items.size,
    val recentCount: Int = 0,
)
