// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

import com.ninefolders.hd3.domain.entity.PolicyEntity

data class ValidateResult(
    val resultCode: Int? = null,
    val outgoingResultCode: Int? = null,
    val protocolVersion: String? = null,
    val policyKey: String? = null,
    val capabilities: Long = 0L,
    val serverMessage: String? = null,
    val policy: PolicyEntity? = null,
) {
    val isSuccess: Boolean
        get() = (resultCode == -1 || resultCode == 7) && (outgoingResultCode == null || outgoingResultCode == -1)
}
