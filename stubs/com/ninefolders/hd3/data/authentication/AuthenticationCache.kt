// Stand-in for the maker's core library (com.ninefolders.hd3.data.authentication.AuthenticationCache): the sign-in tokens held in memory per account.
package com.ninefolders.hd3.data.authentication

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AccountEntity
import java.util.concurrent.ConcurrentHashMap

class AuthenticationCache private constructor(private val factory: DomainFactory) {
    private val tokens = ConcurrentHashMap<String, String>()

    fun put(account: AccountEntity, accessToken: String) {
        tokens[key(account)] = accessToken
    }

    fun get(account: AccountEntity): String? = tokens[key(account)]

    /** Drops the token held for the account, so that the next use takes the one newly stored. */
    fun refreshToken(account: AccountEntity) {
        tokens.remove(key(account))
    }

    private fun key(account: AccountEntity): String =
        if (account.id > 0) account.id.toString() else account.emailAddress.lowercase()

    companion object {
        @Volatile
        private var instance: AuthenticationCache? = null

        fun getInstance(factory: DomainFactory): AuthenticationCache =
            instance ?: synchronized(this) { instance ?: AuthenticationCache(factory).also { instance = it } }
    }
}
