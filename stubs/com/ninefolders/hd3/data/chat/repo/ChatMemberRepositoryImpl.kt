// Stand-in for the maker's core library (com.ninefolders.hd3.data.chat.repo): the chat members known per account, in memory.
package com.ninefolders.hd3.data.chat.repo

import android.content.Context
import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.domain.entity.ChatMemberEntity
import com.ninefolders.hd3.domain.repository.ChatMemberRepository
import java.util.concurrent.ConcurrentHashMap

class ChatMemberRepositoryImpl(
    private val context: Context,
    private val database: RendaVanDatabase,
) : ChatMemberRepository {
    private val members = ConcurrentHashMap<Long, ConcurrentHashMap<String, ChatMemberEntity>>()

    private fun of(accountId: Long) = members.getOrPut(accountId) { ConcurrentHashMap() }

    /** Adds or replaces members, keyed by e-mail address. */
    fun saveMembers(accountId: Long, list: List<ChatMemberEntity>) {
        val map = of(accountId)
        list.forEach { map[it.email.lowercase()] = it }
    }

    fun removeMember(accountId: Long, email: String) {
        of(accountId).remove(email.lowercase())
    }

    override fun getMembers(accountId: Long): List<ChatMemberEntity> = of(accountId).values.sortedBy { it.displayName.lowercase() }

    override fun findMember(accountId: Long, email: String): ChatMemberEntity? = of(accountId)[email.trim().lowercase()]

    override fun findMembers(accountId: Long, emails: List<String>): List<ChatMemberEntity> = emails.mapNotNull { findMember(accountId, it) }
}
