// Stand-in for the maker's core library (com.ninefolders.hd3.domain.entity): the members this program calls.
package com.ninefolders.hd3.domain.entity

open class CategoryEntity(
    var id: Long = -1L,
    var accountId: Long = -1L,
    var mailboxId: Long = -1L,
    var syncId: String? = null,
    var name: String? = null,
    var color: Int = 0,
    var index: Int = 0,
) {
    companion object {
        const val MAX_INDEX = 63

        fun getCategoryIndexList(categoryIndex: Long?): List<Long> {
            if (categoryIndex == null || categoryIndex == 0L) return emptyList()
            return (0..MAX_INDEX).filter { (categoryIndex ushr it) and 1L == 1L }.map { it.toLong() }
        }

        fun getCategoryIndexList(categories: String?): List<Long> =
            categories.orEmpty().split(",").mapNotNull { it.trim().toLongOrNull() }

        fun toCategoryIndex(indexes: Collection<Long>): Long = indexes.fold(0L) { acc, i -> acc or (1L shl i.toInt()) }
    }
}
