// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.SearchContactsManager): the members this program calls.
package com.ninefolders.hd3.domain.manager

import com.ninefolders.hd3.domain.model.EmailAddressWithPhoto

interface SearchContactsManager {
    suspend fun internalContactChecker(accountEmail: String, emailAddress: String): Boolean
    suspend fun searchGal(filter: String, accountId: Long): List<EmailAddressWithPhoto>
}
