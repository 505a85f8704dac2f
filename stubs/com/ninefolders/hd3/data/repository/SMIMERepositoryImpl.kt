// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.SMIMERepositoryImpl): the S/MIME state (signed, encrypted, verified) of each message, in memory.
package com.ninefolders.hd3.data.repository

import android.content.Context
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.repository.SMIMERepository
import java.util.concurrent.ConcurrentHashMap

data class SMIMEState(
    val messageId: Long,
    val signed: Boolean = false,
    val encrypted: Boolean = false,
    val verified: Boolean = false,
    val signerEmail: String? = null,
)

class SMIMERepositoryImpl(
    private val context: Context,
    private val factory: DomainFactory,
) : SMIMERepository {
    private val states = ConcurrentHashMap<Long, SMIMEState>()

    fun put(state: SMIMEState) {
        states[state.messageId] = state
    }

    fun get(messageId: Long): SMIMEState? = states[messageId]

    fun remove(messageId: Long): SMIMEState? = states.remove(messageId)

    fun isSMIMEMessage(messageId: Long): Boolean = states[messageId]?.let { it.signed || it.encrypted } == true
}
