// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.officenote): the members this program calls.
package com.ninefolders.hd3.domain.model.officenote

import com.rework.foundation.service.officenote.api.OfficeNoteDocument

fun OfficeNoteDocument.toItem(): BaseItem = DocumentItem(
    uid = uid,
    name = title,
    date = updatedAt,
    owner = owner,
)
