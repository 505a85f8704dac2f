// Stand-in for the maker's core library (com.rework.foundation.model.calcarddav): CalDAV/CardDAV credentials and discovery results.
package com.rework.foundation.model.calcarddav

import kotlinx.serialization.Serializable

enum class SupportDavService(val extraFlag: Int) {
    None(0),
    SupportCalDav(0x1),
    SupportCardDav(0x2),
    SupportCalDavAndCardDav(0x3),
}

@Serializable
data class DavCredential(
    val serverUrl: String,
    val userName: String,
    val password: String? = null,
    val accessToken: String? = null,
)

@Serializable
data class ConnectedDavInfo(
    val calDavUrl: String? = null,
    val cardDavUrl: String? = null,
) {
    fun toJson(): String = kotlinx.serialization.json.Json.encodeToString(serializer(), this)
}

class DavValidateResult(
    val supportDavService: SupportDavService,
    val calDavUrl: String? = null,
    val cardDavUrl: String? = null,
) {
    @JvmName("supportDavServiceValue")
    fun getSupportDavService(): SupportDavService = supportDavService

    fun toExtraFlag(): Int = supportDavService.extraFlag

    fun toConnectedDavInfo(): ConnectedDavInfo? =
        if (calDavUrl == null && cardDavUrl == null) null else ConnectedDavInfo(calDavUrl, cardDavUrl)
}
