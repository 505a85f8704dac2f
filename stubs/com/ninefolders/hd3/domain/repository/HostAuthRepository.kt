// Stand-in for the maker's core library (com.ninefolders.hd3.domain.repository): the members this program calls.
package com.ninefolders.hd3.domain.repository

import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.CredentialEntity
import com.ninefolders.hd3.domain.entity.HostAuthEntity

interface HostAuthRepository {
    fun getOrCreateCredential(hostAuth: HostAuthEntity): CredentialEntity
    fun updateCredential(credential: CredentialEntity, credentialId: Long)
    fun isEmptyOAuthInfo(account: AccountEntity): Boolean
}
