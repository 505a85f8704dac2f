// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.nfal): the members this program calls.
package com.ninefolders.hd3.domain.model.nfal

data class NFALTokenResult(
    val value: String?,
    val accessToken: String? = null,
    val refreshToken: String? = null,
    val expiresIn: Long = 0L,
    val workspaceId: String? = null,
    val userId: String? = null,
) {
    fun toToken(): NFALToken = NFALToken(
        pAccessToken = accessToken,
        pRefreshToken = refreshToken,
        expiresIn = expiresIn,
        workspaceId = workspaceId,
        userId = userId,
    )
}
