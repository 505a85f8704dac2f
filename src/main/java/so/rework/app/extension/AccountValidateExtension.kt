package so.rework.app.extension

import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.model.ValidateResult

/** Takes what a server check learnt (protocol version, policy key, capabilities, policy) into the account. */
fun AccountEntity.updateValidate(result: ValidateResult, incomplete: Boolean) {
    // A null or blank value keeps what the account already has.
    result.protocolVersion?.takeIf { it.isNotBlank() }?.let { protocolVersion = it }
    result.policyKey?.takeIf { it.isNotBlank() }?.let { policyKey = it }
    // 0 means no capabilities were reported, so the stored ones are kept.
    if (result.capabilities != 0L) {
        capabilities = result.capabilities
    }
    result.policy?.let { policy = it }
    // Written on every call: the incomplete flag is set or cleared, and other bits stay.
    flags = if (incomplete) flags or AccountEntity.FLAG_INCOMPLETE else flags and AccountEntity.FLAG_INCOMPLETE.inv()
}
