// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.CategoryRepositoryImpl): the colour categories of each account, saved as JSON in the data folder.
package com.ninefolders.hd3.data.repository

import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.data.database.str
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.CategoryEntity
import com.ninefolders.hd3.domain.repository.CategoryRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONArray
import org.json.JSONObject

class CategoryRepositoryImpl(
    private val database: RendaVanDatabase,
    private val factory: DomainFactory,
) : CategoryRepository {

    private val categories = database.table<CategoryEntity>(TABLE)
    private val version = MutableStateFlow(0L)

    val changes: StateFlow<Long> get() = version

    init {
        load()
    }

    override fun getCategories(categoryIndexes: List<Long>): List<CategoryEntity> {
        val wanted = categoryIndexes.toSet()
        return categories.values.filter { it.index.toLong() in wanted }.distinctBy { it.index }.sortedBy { it.index }
    }

    override fun getCategoriesByAccountId(accountId: Long): List<CategoryEntity> =
        categories.values.filter { it.accountId == accountId }.sortedBy { it.index }

    fun getCategory(id: Long): CategoryEntity? = categories[id]

    fun getAllCategories(): List<CategoryEntity> = categories.values.sortedBy { it.id }

    override fun refreshSync() {
        database.withLock {
            categories.clear()
            load()
        }
        version.value = version.value + 1
    }

    fun saveCategory(category: CategoryEntity): Long {
        database.withLock {
            if (category.id <= 0) category.id = database.nextId(TABLE)
            if (categories.values.none { it.id == category.id } && category.index == 0) {
                val used = categories.values.filter { it.accountId == category.accountId }.map { it.index }.toSet()
                category.index = (0..CategoryEntity.MAX_INDEX).firstOrNull { it !in used } ?: 0
            }
            categories[category.id] = category
        }
        persist()
        return category.id
    }

    fun deleteCategory(id: Long): Boolean {
        val removed = categories.remove(id) != null
        if (removed) persist()
        return removed
    }

    fun deleteCategoriesOfAccount(accountId: Long) {
        if (categories.values.removeIf { it.accountId == accountId }) persist()
    }

    private fun persist() {
        val arr = JSONArray()
        categories.values.sortedBy { it.id }.forEach {
            arr.put(JSONObject().put("id", it.id).put("accountId", it.accountId).put("mailboxId", it.mailboxId)
                .put("syncId", it.syncId).put("name", it.name).put("color", it.color).put("index", it.index))
        }
        database.writeText(FILE_NAME, JSONObject().put("categories", arr).toString(2))
        version.value = version.value + 1
    }

    private fun load() {
        val text = database.readText(FILE_NAME) ?: return
        val arr = JSONObject(text).optJSONArray("categories") ?: return
        for (i in 0 until arr.length()) {
            val o = arr.getJSONObject(i)
            val c = CategoryEntity(o.getLong("id"), o.optLong("accountId", -1L), o.optLong("mailboxId", -1L), o.str("syncId"),
                o.str("name"), o.optInt("color"), o.optInt("index"))
            categories[c.id] = c
            database.seenId(TABLE, c.id)
        }
    }

    companion object {
        const val FILE_NAME = "categories.json"
        const val TABLE = "category"
    }
}
