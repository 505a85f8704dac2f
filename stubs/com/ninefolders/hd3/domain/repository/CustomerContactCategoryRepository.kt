// Stand-in for the maker's core library (com.ninefolders.hd3.domain.repository): the members this program calls.
package com.ninefolders.hd3.domain.repository

import com.ninefolders.hd3.domain.model.virtual.Category
import com.rework.foundation.model.customercontact.CustomerContactExtendCategory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface CustomerContactCategoryRepository {
    val categories: StateFlow<List<Category>>

    fun getCategories(): Flow<List<CustomerContactExtendCategory>>
    suspend fun refresh()
    fun refreshSync()
    suspend fun addCategory(name: String, color: Int): Boolean?
    suspend fun editCategory(id: String, name: String, color: Int): Boolean?
    suspend fun deleteCategory(syncId: String)
}
