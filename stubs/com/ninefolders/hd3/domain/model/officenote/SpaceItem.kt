// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.officenote): the members this program calls.
package com.ninefolders.hd3.domain.model.officenote

class SpaceItem(
    uid: String,
    name: String?,
    date: String? = null,
    val pageCount: Int = 0,
) : BaseItem(uid, name, date)
