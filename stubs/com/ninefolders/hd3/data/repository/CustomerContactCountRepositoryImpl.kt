// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.CustomerContactCountRepositoryImpl): the counts (all, favourites, trash) of the shared customer contacts.
package com.ninefolders.hd3.data.repository

import com.ninefolders.hd3.domain.manager.NFALManager
import com.ninefolders.hd3.domain.repository.CustomerContactCountRepository
import com.rework.foundation.model.customercontact.CustomerContactCount
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class CustomerContactCountRepositoryImpl(
    private val nfalManager: NFALManager,
) : CustomerContactCountRepository {
    private val _counts = MutableStateFlow(CustomerContactCount())

    override val counts: StateFlow<CustomerContactCount> get() = _counts

    override fun refreshSync() {
        _counts.value = runCatching { nfalManager.createCustomerContactManager().count() }.getOrDefault(_counts.value)
    }

    override fun clear() {
        _counts.value = CustomerContactCount()
    }
}
