// Stand-in for the maker's core library (com.ninefolders.hd3.domain.interactor.interactors): the members this program calls.
package com.ninefolders.hd3.domain.interactor.interactors

import com.ninefolders.hd3.domain.entity.ChatItemEntity
import com.ninefolders.hd3.domain.entity.ChatParent
import com.ninefolders.hd3.domain.interactor.ResultInteractor
import com.ninefolders.hd3.domain.manager.FileManager
import com.ninefolders.hd3.domain.model.chat.ChatRemoteFile
import com.ninefolders.hd3.domain.model.chat.ChatReply
import com.ninefolders.hd3.domain.model.chat.MessageWithMentions
import com.ninefolders.hd3.domain.repository.ChatItemRepository
import com.ninefolders.hd3.domain.repository.WorkspaceRepository
import java.util.concurrent.ConcurrentHashMap

data class DraftParam(
    val parent: ChatParent,
    val message: MessageWithMentions,
    val remoteFiles: List<ChatRemoteFile>,
    val replyTo: ChatReply?,
)

class ChatDraftSaveInteractor<T : ChatItemEntity>(
    private val chatItemRepository: ChatItemRepository<out T>,
    private val parent: ChatParent,
    private val fileManager: FileManager,
    private val workspaceRepository: WorkspaceRepository,
) : ResultInteractor<DraftParam, Boolean>() {

    private val key: String
        get() = "${workspaceRepository.workspaceId.orEmpty()}:${parent.type}:${parent.serverId}"

    val latestState: DraftParam?
        get() = drafts[key]

    override suspend fun doWork(params: DraftParam): Boolean {
        val empty = params.message.message.isBlank() && params.remoteFiles.isEmpty()
        if (empty) {
            drafts.remove(key)
        } else {
            drafts[key] = params
        }
        return true
    }

    private companion object {
        val drafts = ConcurrentHashMap<String, DraftParam>()
    }
}
