// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.HostAuthRepositoryImpl): server logins and their OAuth credentials, saved with the accounts.
package com.ninefolders.hd3.data.repository

import com.ninefolders.hd3.data.database.HostAuthStore
import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.CredentialEntity
import com.ninefolders.hd3.domain.entity.HostAuthEntity
import com.ninefolders.hd3.domain.repository.HostAuthRepository
import com.ninefolders.hd3.domain.repository.WorkspaceRepository
import com.ninefolders.nfm.NFMCypher

class HostAuthRepositoryImpl(
    private val cypher: NFMCypher,
    private val workspaceRepository: WorkspaceRepository,
    private val database: RendaVanDatabase,
) : HostAuthRepository {

    private val store = HostAuthStore.of(database, cypher)

    fun getHostAuth(id: Long): HostAuthEntity? = store.get(id)

    fun saveHostAuth(hostAuth: HostAuthEntity): Long = store.save(hostAuth)

    fun deleteHostAuth(id: Long) = store.delete(id)

    override fun getOrCreateCredential(hostAuth: HostAuthEntity): CredentialEntity {
        store.getCredential(hostAuth.credentialKey)?.let { return it }
        val credential = CredentialEntity()
        hostAuth.credentialKey = store.saveCredential(credential)
        if (hostAuth.isSaved) store.save(hostAuth)
        return credential
    }

    override fun updateCredential(credential: CredentialEntity, credentialId: Long) {
        credential.id = credentialId
        store.saveCredential(credential)
    }

    override fun isEmptyOAuthInfo(account: AccountEntity): Boolean {
        val hostAuth = account.hostAuthRecv ?: store.get(account.hostAuthKeyRecv) ?: return true
        if (!hostAuth.isOAuthType) return false
        val credential = store.getCredential(hostAuth.credentialKey)
        return credential == null || (credential.accessToken.isNullOrEmpty() && credential.refreshToken.isNullOrEmpty())
    }
}
