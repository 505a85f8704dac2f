/*
 * Models mail-rule conditions that match on an address. Each of the three data classes fixes the
 * condition type to From, To or Cc. It passes that type, the address and the option type to the
 * ServerRuleCondition constructor.
 */
package so.rework.app.extension

import com.rework.foundation.model.mailbox.RendaVanFilterConditionOptionType
import com.rework.foundation.model.mailbox.RendaVanFilterConditionType

/**
 * Because the class is sealed, callers can branch over its variants with an exhaustive when. In
 * every variant the address may be null and optionType defaults to All.
 */
sealed class ConditionWithAddress(
    type: RendaVanFilterConditionType,
    open val address: String?,
    open val optionType: RendaVanFilterConditionOptionType,
) : ServerRuleCondition(type, address, optionType) {
    data class RuleFromCondition(
        override val address: String?,
        override val optionType: RendaVanFilterConditionOptionType = RendaVanFilterConditionOptionType.All
    ) : ConditionWithAddress(RendaVanFilterConditionType.From, address, optionType)

    data class RuleToCondition(
        override val address: String?,
        override val optionType: RendaVanFilterConditionOptionType = RendaVanFilterConditionOptionType.All
    ) : ConditionWithAddress(RendaVanFilterConditionType.To, address, optionType)

    data class RuleCcCondition(
        override val address: String?,
        override val optionType: RendaVanFilterConditionOptionType = RendaVanFilterConditionOptionType.All
    ) : ConditionWithAddress(RendaVanFilterConditionType.Cc, address, optionType)
}
