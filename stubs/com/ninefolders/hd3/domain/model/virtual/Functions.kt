// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.virtual): the members this program calls.
package com.ninefolders.hd3.domain.model.virtual

import com.ninefolders.hd3.domain.model.SystemLabel

/** More than one real account (the combined account not counted). */
val List<Account>.isMultiAccount: Boolean
    get() = count { !it.isCombined } > 1

fun List<Category>.hasImportant(): Boolean = any { it.syncId == SystemLabel.Important.value }
