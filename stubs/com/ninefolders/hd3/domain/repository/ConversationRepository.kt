// Stand-in for the maker's core library (com.ninefolders.hd3.domain.repository): the members this program calls.
package com.ninefolders.hd3.domain.repository

import com.ninefolders.hd3.domain.model.SearchParams
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Contact
import com.ninefolders.hd3.domain.model.virtual.Conversation
import com.ninefolders.hd3.domain.model.virtual.ConversationMessage
import com.ninefolders.hd3.domain.model.virtual.Folder
import com.ninefolders.hd3.domain.model.virtual.MessageOption
import com.rework.foundation.model.ai.AiSummary

interface ConversationRepository {
    fun getMessages(account: Account, folder: Folder, option: MessageOption): List<Conversation>
    fun getVirtualMessages(account: Account, folder: Folder, option: MessageOption): Pair<List<Conversation>, List<Long>>
    fun getSearchMessages(account: Account, folderId: Long, searchParams: SearchParams, option: MessageOption): List<Conversation>
    fun getConversation(account: Account, conversationId: Long, folderId: Long, option: MessageOption): Conversation?
    fun getSingleConversation(messageId: Long): Conversation?
    fun searchConversationByContact(account: Account, contact: Contact): List<Conversation>
    fun getMessage(messageId: Long): ConversationMessage?
    fun getMessageFromFile(messageId: Long): ConversationMessage?
    fun getAiSummary(messageIds: List<Long>): List<Pair<Long, AiSummary?>>
}
