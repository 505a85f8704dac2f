// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.SearchContactConfiguration): the members this program calls.
package com.ninefolders.hd3.domain.manager

import com.ninefolders.hd3.domain.model.SearchResultOrder

interface SearchContactConfiguration {
    /** The sources a contact search asks, in the order their results are listed. */
    fun searchOrders(): List<SearchResultOrder>

    /** At most this many results. */
    val limit: Int get() = 50
}
