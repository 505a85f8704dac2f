// Stand-in for the maker's core library (com.ninefolders.hd3.domain.entity): the members this program calls.
package com.ninefolders.hd3.domain.entity

open class CredentialEntity(
    var id: Long = -1L,
    var providerId: String? = null,
    var accessToken: String? = null,
    var refreshToken: String? = null,
    var expiration: Long = 0L,
) {
    val isSaved: Boolean get() = id > 0
}
