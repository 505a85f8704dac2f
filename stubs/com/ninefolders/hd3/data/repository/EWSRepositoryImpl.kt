// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.EWSRepositoryImpl): EWS folder and item metadata per account; the desktop build has no EWS server, so it keeps what it is given.
package com.ninefolders.hd3.data.repository

import android.content.Context
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.AttachmentRepository
import com.ninefolders.hd3.domain.repository.EWSRepository
import com.ninefolders.hd3.domain.repository.HostAuthRepository
import java.util.concurrent.ConcurrentHashMap

class EWSRepositoryImpl(
    private val context: Context,
    private val hostAuthRepository: HostAuthRepository,
    private val accountRepository: AccountRepository,
    private val attachmentRepository: AttachmentRepository,
    private val factory: DomainFactory,
) : EWSRepository {
    private val values = ConcurrentHashMap<Long, ConcurrentHashMap<String, String>>()

    fun put(accountId: Long, key: String, value: String) {
        values.getOrPut(accountId) { ConcurrentHashMap() }[key] = value
    }

    fun get(accountId: Long, key: String): String? = values[accountId]?.get(key)

    fun remove(accountId: Long, key: String): String? = values[accountId]?.remove(key)

    fun clear(accountId: Long) {
        values.remove(accountId)
    }

    fun keys(accountId: Long): Set<String> = values[accountId]?.keys?.toSet().orEmpty()
}
