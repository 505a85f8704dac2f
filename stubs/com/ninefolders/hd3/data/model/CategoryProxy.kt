// Stand-in for the maker's core library (com.ninefolders.hd3.data.model.CategoryProxy): the categories of an item as the text stored on it.
package com.ninefolders.hd3.data.model

import com.ninefolders.hd3.domain.entity.CategoryEntity

object CategoryProxy {
    /** The category ids as stored on a contact or event ("3,7"), or null when there are none. */
    fun getCategoryIndexesById(ids: List<Long>): String? =
        ids.filter { it > 0L }.distinct().joinToString(",").ifEmpty { null }

    fun getCategoryIdsFromIndexes(categories: String?): List<Long> = CategoryEntity.getCategoryIndexList(categories)
}
