// Stand-in for the maker's core library (com.ninefolders.hd3.domain.status.EasGlobalError): Exchange ActiveSync global status codes.
package com.ninefolders.hd3.domain.status

object EasGlobalError {
    const val USER_DISABLED_FOR_SYNC = 126
    const val USERS_DISABLED_FOR_SYNC = 127
    const val LEGACY_DEVICE_ON_STRICT_POLICY = 128
    const val DEVICE_IS_BLOCKED_FOR_THIS_USER = 129
    const val ACCESS_DENIED = 130
    const val ACCOUNT_DISABLED = 131
    const val MAXIMUM_DEVICES_REACHED = 177

    fun isDeniedAccess(status: Int): Boolean = when (status) {
        USER_DISABLED_FOR_SYNC, USERS_DISABLED_FOR_SYNC, LEGACY_DEVICE_ON_STRICT_POLICY,
        DEVICE_IS_BLOCKED_FOR_THIS_USER, ACCESS_DENIED, ACCOUNT_DISABLED -> true
        else -> false
    }
}
