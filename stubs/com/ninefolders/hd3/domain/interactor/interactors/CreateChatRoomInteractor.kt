// Stand-in for the maker's core library (com.ninefolders.hd3.domain.interactor.interactors): the members this program calls.
package com.ninefolders.hd3.domain.interactor.interactors

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.interactor.ResultInteractor
import com.ninefolders.hd3.domain.model.chat.ChatFindMemberStatus
import com.ninefolders.hd3.domain.model.chat.ChatResultCode
import com.ninefolders.hd3.domain.model.chat.ChatRoomAccessRole
import com.ninefolders.hd3.domain.model.chat.ChatRoomType

class CreateChatRoomInteractor(
    private val domainFactory: DomainFactory,
) : ResultInteractor<CreateChatRoomInteractor.Param, ChatResultCode>() {

    data class Param(
        val title: String,
        val description: String,
        val primaryId: String,
        val members: List<Pair<String, ChatFindMemberStatus>>,
        val photo: String?,
        val roomType: ChatRoomType,
        val accessRole: ChatRoomAccessRole,
        val parentRoomId: Long?,
    )

    override suspend fun doWork(params: Param): ChatResultCode {
        if (params.title.isBlank() || params.primaryId.isBlank()) return ChatResultCode.Fail
        val chatManager = domainFactory.chatAppManager
        if (chatManager.existChatRoomByPrimaryId(params.primaryId)) return ChatResultCode.Duplicate
        val members = params.members.filter { it.second != ChatFindMemberStatus.No }
        return chatManager.createRoom(params.copy(members = members))
    }
}
