// Stand-in for the maker's core library (com.ninefolders.hd3.data.StoreFactory): the mail store of an account per protocol, made once and reused.
package com.ninefolders.hd3.data

import android.content.Context
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.HostAuthEntity
import com.ninefolders.hd3.domain.entity.consts.AccountProtocolType
import com.ninefolders.hd3.domain.exception.MessagingException
import com.ninefolders.hd3.domain.platform.Store
import java.util.concurrent.ConcurrentHashMap

class AccountStore(
    val factory: DomainFactory,
    val account: AccountEntity,
    val protocol: String,
    val context: Context,
) : Store {
    val hostAuth: HostAuthEntity get() = factory.accountRepository.getOrCreateHostAuthRecv(account)
    val sendHostAuth: HostAuthEntity get() = factory.accountRepository.getOrCreateHostAuthSend(account)
}

object StoreFactory {
    private val stores = ConcurrentHashMap<Pair<Long, String>, Store>()
    private val creators = ConcurrentHashMap<String, (DomainFactory, AccountEntity, Context) -> Store>()

    fun register(protocol: String, creator: (DomainFactory, AccountEntity, Context) -> Store) {
        creators[protocol.lowercase()] = creator
    }

    fun getInstance(factory: DomainFactory, account: AccountEntity, context: Context): Store =
        getInstance(factory, account, AccountProtocolType.getProtocolString(account.protocolType), context)

    fun getInstance(factory: DomainFactory, account: AccountEntity, protocol: String, context: Context): Store {
        val key = protocol.lowercase()
        if (key.isEmpty()) throw MessagingException(0, "no protocol for ${account.emailAddress}")
        if (account.id <= 0) return create(factory, account, key, context)
        return stores.getOrPut(account.id to key) { create(factory, account, key, context) }
    }

    private fun create(factory: DomainFactory, account: AccountEntity, protocol: String, context: Context): Store =
        creators[protocol]?.invoke(factory, account, context) ?: AccountStore(factory, account, protocol, context)

    fun removeInstance(accountId: Long) {
        stores.keys.removeIf { it.first == accountId }
    }
}
