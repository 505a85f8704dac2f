// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.officenote): the members this program calls.
package com.ninefolders.hd3.domain.model.officenote

class DocumentBookmarkItem(
    uid: String,
    name: String?,
    date: String? = null,
    val spaceUid: String? = null,
) : BaseItem(uid, name, date)
