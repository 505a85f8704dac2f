// Stand-in for the maker's core library (com.rework.foundation.model.mailbox): a recipient found in the RendaVan directory.
package com.rework.foundation.model.mailbox

import kotlinx.serialization.Serializable

@Serializable
data class RendaVanRecipient(
    val email: String,
    val name: String? = null,
    val department: String? = null,
)
