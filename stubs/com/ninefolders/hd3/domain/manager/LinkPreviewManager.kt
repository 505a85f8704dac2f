// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.LinkPreviewManager): the members this program calls.
package com.ninefolders.hd3.domain.manager

import com.ninefolders.hd3.domain.entity.ChatLinkPreviewEntity

interface LinkPreviewManager {
    fun findPreviewUrlByHtml(html: String): PreviewUrlPart?
    suspend fun findPreview(url: String): ChatLinkPreviewEntity?
}
