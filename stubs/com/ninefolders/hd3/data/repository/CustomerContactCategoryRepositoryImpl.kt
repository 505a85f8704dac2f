// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.CustomerContactCategoryRepositoryImpl): the categories of the shared customer contacts, kept in memory with counts from the contact service.
package com.ninefolders.hd3.data.repository

import com.ninefolders.hd3.domain.manager.NFALManager
import com.ninefolders.hd3.domain.model.virtual.Category
import com.ninefolders.hd3.domain.repository.CustomerContactCategoryRepository
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import com.rework.foundation.model.customercontact.CustomerContactExtendCategory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import java.util.concurrent.atomic.AtomicLong

class CustomerContactCategoryRepositoryImpl(
    private val nfalManager: NFALManager,
    private val preferenceRepository: PreferenceRepository,
) : CustomerContactCategoryRepository {
    private data class Stored(val id: Long, val name: String, val color: Int)

    private val stored = MutableStateFlow<List<Stored>>(emptyList())
    private val extended = MutableStateFlow<List<CustomerContactExtendCategory>>(emptyList())
    private val ids = AtomicLong()
    private val _categories = MutableStateFlow<List<Category>>(emptyList())

    override val categories: StateFlow<List<Category>> get() = _categories

    override fun getCategories(): Flow<List<CustomerContactExtendCategory>> = extended.map { it }

    override suspend fun refresh() = refreshSync()

    // One refresh at a time: a refresh that read the list before an edit must not publish it after the edit's own.
    @Synchronized
    override fun refreshSync() {
        val users = runCatching { nfalManager.createCustomerContactManager().all() }.getOrDefault(emptyList())
        val list = stored.value.sortedBy { it.name.lowercase() }
        // As the contact service answers: the first entry stands for the contacts without a category.
        extended.value = listOf(CustomerContactExtendCategory(0L, "", toHex(0), users.count { it.active && it.categoryIds.isEmpty() })) +
            list.map { c ->
                CustomerContactExtendCategory(c.id, c.name, toHex(c.color), users.count { it.active && c.id in it.categoryIds })
            }
        _categories.value = list.map { Category(id = it.id, name = it.name, color = it.color, syncId = it.id.toString()) }
    }

    override suspend fun addCategory(name: String, color: Int): Boolean? {
        val trimmed = name.trim()
        if (trimmed.isEmpty() || stored.value.any { it.name.equals(trimmed, ignoreCase = true) }) return false
        stored.value = stored.value + Stored(ids.incrementAndGet(), trimmed, color)
        refreshSync()
        return true
    }

    override suspend fun editCategory(id: String, name: String, color: Int): Boolean? {
        val key = id.toLongOrNull() ?: return false
        val trimmed = name.trim()
        if (trimmed.isEmpty() || stored.value.none { it.id == key }) return false
        if (stored.value.any { it.id != key && it.name.equals(trimmed, ignoreCase = true) }) return false
        stored.value = stored.value.map { if (it.id == key) it.copy(name = trimmed, color = color) else it }
        refreshSync()
        return true
    }

    override suspend fun deleteCategory(syncId: String) {
        val key = syncId.toLongOrNull() ?: return
        stored.value = stored.value.filter { it.id != key }
        refreshSync()
    }

    private fun toHex(color: Int): String = String.format("#%06X", color and 0xFFFFFF)
}
