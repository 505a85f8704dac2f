// Stand-in for the maker's core library (com.ninefolders.hd3.data.chat.repo): link previews of chat messages, kept by URL.
package com.ninefolders.hd3.data.chat.repo

import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.domain.entity.ChatLinkPreviewEntity
import com.ninefolders.hd3.domain.repository.ChatLinkPreviewRepository
import java.util.concurrent.ConcurrentHashMap

class ChatLinkPreviewRepositoryImpl(private val database: RendaVanDatabase) : ChatLinkPreviewRepository {
    private val previews = ConcurrentHashMap<String, ChatLinkPreviewEntity>()

    fun get(url: String): ChatLinkPreviewEntity? = previews[url]

    fun put(preview: ChatLinkPreviewEntity) {
        previews[preview.url] = preview
    }

    fun remove(url: String) {
        previews.remove(url)
    }
}
