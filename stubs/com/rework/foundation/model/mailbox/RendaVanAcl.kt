// Stand-in for the maker's core library (com.rework.foundation.model.mailbox): sender allow/block lists on the RendaVan mail server.
package com.rework.foundation.model.mailbox

import kotlinx.serialization.Serializable

@Serializable
enum class RendaVanAclType { WHITELIST, BLACKLIST }

@Serializable
data class RendaVanAclData(
    val type: RendaVanAclType,
    val subject: String,
)

@Serializable
data class RendaVanAcl(
    val id: String,
    val data: RendaVanAclData,
)
