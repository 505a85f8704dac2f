// Stand-in for the maker's core library (com.ninefolders.hd3.engine.eas.handler): account verification before the first Exchange sync. No Exchange server is reached: an account verifies when its address is well formed.
package com.ninefolders.hd3.engine.eas.handler

import android.content.Context
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.http.CommandAlarm

class EasVerifyAccountHandler(
    private val context: Context,
    private val account: AccountEntity,
    private val commandAlarm: CommandAlarm,
    private val factory: DomainFactory,
) {
    fun perform(): Int {
        val address = account.emailAddress
        val at = address.indexOf('@')
        return if (at > 0 && at < address.length - 1) STATUS_OK else STATUS_AUTH_FAILED
    }

    companion object {
        const val STATUS_OK = 0
        const val STATUS_AUTH_FAILED = 401
    }
}
