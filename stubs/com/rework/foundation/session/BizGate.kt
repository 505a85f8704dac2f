// Stand-in for the maker's core library (com.rework.foundation.session.BizGate): the business block signal a server sends when a workspace is revoked.
package com.rework.foundation.session

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object BizGate {
    private val _blockedCode = MutableStateFlow<Int?>(null)
    val blockedCode: StateFlow<Int?> = _blockedCode.asStateFlow()

    fun block(code: Int) {
        _blockedCode.value = code
    }

    fun clear() {
        _blockedCode.value = null
    }
}
