// Stand-in for the maker's core library (com.ninefolders.hd3.domain.repository): the members this program calls.
package com.ninefolders.hd3.domain.repository

import com.ninefolders.hd3.domain.entity.ChatMemberEntity

interface ChatMemberRepository {
    fun getMembers(accountId: Long): List<ChatMemberEntity>
    fun findMember(accountId: Long, email: String): ChatMemberEntity?
    fun findMembers(accountId: Long, emails: List<String>): List<ChatMemberEntity>
}
