// Stand-in for the maker's core library (com.ninefolders.hd3.domain.repository): the members this program calls.
package com.ninefolders.hd3.domain.repository

import com.rework.foundation.model.customercontact.CustomerContactCount
import kotlinx.coroutines.flow.StateFlow

interface CustomerContactCountRepository {
    val counts: StateFlow<CustomerContactCount>

    fun refreshSync()

    /** Forgets the counts (back to zero). */
    fun clear()
}
