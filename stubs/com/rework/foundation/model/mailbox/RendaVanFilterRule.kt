// Stand-in for the maker's core library (com.rework.foundation.model.mailbox): server-side filter rules on the RendaVan mail server.
package com.rework.foundation.model.mailbox

import kotlinx.serialization.Serializable

@Serializable
enum class RendaVanFilterConditionType { From, To, Cc, Subject, Body, SubjectOrBody }

@Serializable
enum class RendaVanFilterConditionOptionType { All, Domain }

@Serializable
enum class RendaVanFilterRuleAction { Move, Copy, Delete, MarkRead, MarkJunk, Forward, Redirect }

@Serializable
data class RendaVanFilterCondition(
    val test: RendaVanFilterConditionType,
    val value: String? = null,
    val option: RendaVanFilterConditionOptionType? = null,
)

@Serializable
data class RendaVanFilterAction(
    val action: RendaVanFilterRuleAction,
    val arg: String? = null,
)

@Serializable
data class RendaVanFilterRuleData(
    val accountOrder: Long = 0,
    val name: String,
    val conditions: List<RendaVanFilterCondition> = emptyList(),
    val actions: List<RendaVanFilterAction> = emptyList(),
    val stop: Boolean = false,
    val enable: Boolean = true,
    val order: Int = accountOrder.toInt(),
)

@Serializable
data class RendaVanFilterRule(
    val id: String,
    val rule: RendaVanFilterRuleData,
)
