// Stand-in for the maker's core library (com.ninefolders.hd3.domain.repository): the members this program calls.
package com.ninefolders.hd3.domain.repository

import com.ninefolders.hd3.domain.entity.CategoryEntity

interface CategoryRepository {
    fun getCategories(categoryIndexes: List<Long>): List<CategoryEntity>
    fun getCategoriesByAccountId(accountId: Long): List<CategoryEntity>
    fun refreshSync()
}
