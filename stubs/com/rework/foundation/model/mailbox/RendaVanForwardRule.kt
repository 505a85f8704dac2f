// Stand-in for the maker's core library (com.rework.foundation.model.mailbox): the mailbox forwarding rule on the RendaVan mail server.
package com.rework.foundation.model.mailbox

import kotlinx.serialization.Serializable

@Serializable
enum class RendaVanForwardRuleOption { Keep, Delete }

@Serializable
data class RendaVanForwardRuleData(
    val email: String,
    val option: RendaVanForwardRuleOption = RendaVanForwardRuleOption.Keep,
    val enable: Boolean = true,
)

@Serializable
data class RendaVanForwardRule(
    val id: String,
    val rule: RendaVanForwardRuleData,
)
