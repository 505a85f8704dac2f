// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

enum class SearchResultOrder(val value: String) {
    Local("local"),
    InAppContacts("in_app_contacts"),
    SystemContacts("system_contacts"),
    SuggestedContacts("suggested_contacts"),
    GlobalAddressList("gal"),
    OrganizationChart("org_chart"),
    CustomerContact("customer_contact");

    companion object {
        val DEFAULT: List<SearchResultOrder> = listOf(InAppContacts, SuggestedContacts, OrganizationChart, CustomerContact, GlobalAddressList, SystemContacts)

        fun toStrings(orders: List<SearchResultOrder>): String = orders.joinToString(",") { it.value }

        fun fromStrings(value: String?): List<SearchResultOrder> {
            if (value.isNullOrBlank()) return DEFAULT
            val parsed = value.split(",").mapNotNull { v -> entries.firstOrNull { it.value == v.trim() } }
            return parsed.ifEmpty { DEFAULT }
        }
    }
}
