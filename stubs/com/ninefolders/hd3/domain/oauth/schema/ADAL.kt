// Stand-in for the maker's core library (com.ninefolders.hd3.domain.oauth.schema): Microsoft sign-in settings and the packed token extra.
package com.ninefolders.hd3.domain.oauth.schema

import com.ninefolders.hd3.utils.PackedString

data class ADALConfig(
    val host: String = "login.microsoftonline.com",
    val authorityUrl: String = "https://login.microsoftonline.com/common",
    val resourceId: String = "https://outlook.office365.com",
    val clientId: String = "",
    val redirectUri: String? = null,
)

class ADALAuthPackedString(
    val authority: String?,
    val resourceId: String?,
    val clientId: String?,
    val userId: String?,
    val extra: String?,
) {
    val string: String
        get() = PackedString.Builder()
            .put(AUTHORITY, authority)
            .put(RESOURCE, resourceId)
            .put(CLIENT_ID, clientId)
            .put(USER_ID, userId)
            .put(EXTRA, extra)
            .toString()

    override fun toString(): String = string

    companion object {
        const val AUTHORITY = "authority"
        const val RESOURCE = "resource"
        const val CLIENT_ID = "clientId"
        const val USER_ID = "userId"
        const val EXTRA = "extra"

        fun parse(value: String?): ADALAuthPackedString {
            val p = PackedString(value)
            return ADALAuthPackedString(p.get(AUTHORITY), p.get(RESOURCE), p.get(CLIENT_ID), p.get(USER_ID), p.get(EXTRA))
        }
    }
}
