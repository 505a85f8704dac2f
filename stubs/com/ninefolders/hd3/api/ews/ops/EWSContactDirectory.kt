// Stand-in for the maker's core library (com.ninefolders.hd3.api.ews.ops.EWSContactDirectory): reads an Exchange account's room list; with no Exchange server here it fails and reports why.
package com.ninefolders.hd3.api.ews.ops

import android.content.Context
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.http.CommandAlarm

class EWSContactDirectory(
    private val context: Context,
    private val account: AccountEntity,
    private val commandAlarm: CommandAlarm,
    private val factory: DomainFactory,
) {
    var lastError: String? = null
        private set

    fun execute(): Int {
        val host = account.hostAuthRecv?.address
        lastError = "No Exchange server is reachable" + (host?.let { " at $it" } ?: "") + " for ${account.emailAddress}"
        return RESULT_CONNECTION_ERROR
    }

    companion object {
        const val RESULT_OK = 0
        const val RESULT_CONNECTION_ERROR = -1
    }
}
