// Stand-in for the maker's core library (com.rework.foundation.model.mailbox): the out-of-office reply on the RendaVan mail server.
package com.rework.foundation.model.mailbox

import kotlinx.serialization.Serializable

@Serializable
data class RendaVanVacation(
    val enabled: Boolean,
    val since: String,
    val until: String? = null,
    val subject: String? = null,
    val internalMessage: String? = null,
    val externalSubject: String? = null,
    val externalMessage: String? = null,
    val hasRange: Boolean = false,
) {
    val message: String? get() = internalMessage
}

@Serializable
data class RendaVanVacationInternal(
    val id: String,
    val vacation: RendaVanVacation,
) {
    fun toVacation(): RendaVanVacation = vacation
}
