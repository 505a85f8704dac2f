// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.ContactNameSplitter): the members this program calls.
package com.ninefolders.hd3.domain.manager

import com.ninefolders.hd3.domain.entity.ContactEntity
import com.ninefolders.hd3.domain.model.virtual.Contact

interface ContactNameSplitter {
    fun setDisplayNameAndSortKey(contact: Contact)
    fun setDisplayNameAndSortKey(contact: ContactEntity)
    fun getDisplayName(contact: ContactEntity): String?
}
