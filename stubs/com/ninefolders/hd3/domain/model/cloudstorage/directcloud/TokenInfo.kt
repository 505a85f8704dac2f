// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.cloudstorage.directcloud): the members this program calls.
package com.ninefolders.hd3.domain.model.cloudstorage.directcloud

data class TokenInfo(
    val token: String?,
    val refreshToken: String?,
    val expireIn: Long,
)
