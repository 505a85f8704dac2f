// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

import android.net.Uri

data class EmailAddressWithPhoto(
    val name: String?,
    val email: String,
    val photoAddress: String? = null,
    val order: SearchResultOrder = SearchResultOrder.Local,
    val isGal: Boolean = false,
    val photoUri: Uri? = null,
    val personalContactPhoto: PersonalContactPhoto? = null,
) {
    val source: SearchResultOrder get() = order

    data class PersonalContactPhoto(
        val id: Long,
        val photoSize: Int,
    )
}

data class EmailWithPhotoData(
    val name: String?,
    val email: String,
    val photoUri: Uri? = null,
)
