// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): which sources a contact search asks, from the user's setting.
package com.ninefolders.hd3.data.manager

import com.ninefolders.hd3.domain.manager.SearchContactConfiguration
import com.ninefolders.hd3.domain.model.SearchResultOrder
import com.ninefolders.hd3.domain.repository.PreferenceRepository

class SearchContactConfigurationImpl(private val preferenceRepository: PreferenceRepository) : SearchContactConfiguration {
    override fun searchOrders(): List<SearchResultOrder> =
        SearchResultOrder.fromStrings(runCatching { preferenceRepository.getSearchResultOrder() }.getOrNull())
}

class DefaultSearchContactConfiguration : SearchContactConfiguration {
    override fun searchOrders(): List<SearchResultOrder> = SearchResultOrder.DEFAULT
}

/** Chat member search: organisation members and in-app contacts only. */
object ChatSearchContactConfiguration : SearchContactConfiguration {
    override fun searchOrders(): List<SearchResultOrder> =
        listOf(SearchResultOrder.OrganizationChart, SearchResultOrder.InAppContacts)
}
