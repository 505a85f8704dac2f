// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): OAuth sign-in; there is no identity server here, so a sign-in is refused and only what the caller already holds is read.
package com.ninefolders.hd3.data.manager

import android.content.Context
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.manager.AuthenticationManager
import com.ninefolders.hd3.domain.repository.OnlineMeetingRepository

class AuthenticationFailedException(message: String) : Exception(message)

class AuthenticationManagerImpl(
    private val context: Context,
    private val onlineMeetingRepository: OnlineMeetingRepository,
    private val factory: DomainFactory,
) : AuthenticationManager {

    fun acquireToken(account: AccountEntity, scopes: List<String>): String =
        throw AuthenticationFailedException("No sign-in server is available for ${account.emailAddress} (scopes: ${scopes.joinToString(" ")})")

    fun refreshToken(account: AccountEntity): Boolean = false

    fun signOut(account: AccountEntity) {
        factory.securityPolicyManager.setAccountPolicy(account.id, null, null)
    }
}
