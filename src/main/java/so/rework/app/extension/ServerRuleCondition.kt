/*
 * Models mail filter text conditions: each case fixes its RendaVanFilterConditionType and carries
 * the text to match in value.
 */
package so.rework.app.extension

import com.rework.foundation.model.mailbox.RendaVanFilterConditionOptionType
import com.rework.foundation.model.mailbox.RendaVanFilterConditionType

sealed class ServerRuleCondition(
    val type: RendaVanFilterConditionType,
    open val value: String?,
    open val option: RendaVanFilterConditionOptionType? = null,
)

/**
 * Passes only type and value up, so option stays null for every string condition.
 */
sealed class ConditionWithString(
    type: RendaVanFilterConditionType,
    override val value: String?,
) : ServerRuleCondition(type, value) {
    data class RuleSubjectCondition(override val value: String?) :
        ConditionWithString(RendaVanFilterConditionType.Subject, value)

    data class RuleBodyCondition(override val value: String?) :
        ConditionWithString(RendaVanFilterConditionType.Body, value)

    data class RuleSubjectOrBodyCondition(override val value: String?) :
        ConditionWithString(RendaVanFilterConditionType.SubjectOrBody, value)
}
