// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): finds the link of a chat message to preview; a preview is made from the link itself (pages are only fetched on this machine).
package com.ninefolders.hd3.data.manager

import android.content.Context
import com.ninefolders.hd3.domain.entity.ChatLinkPreviewEntity
import com.ninefolders.hd3.domain.manager.LinkPreviewManager
import com.ninefolders.hd3.domain.manager.PreviewUrlPart
import com.ninefolders.hd3.domain.repository.ChatLinkPreviewRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup
import java.net.InetAddress
import java.net.URI
import java.util.concurrent.ConcurrentHashMap

class LinkPreviewManagerImpl(
    private val context: Context,
    private val linkPreviewRepository: ChatLinkPreviewRepository,
) : LinkPreviewManager {

    private val cache = ConcurrentHashMap<String, ChatLinkPreviewEntity>()
    private val urlPattern = Regex("https?://[^\\s<>\"']+", RegexOption.IGNORE_CASE)

    override fun findPreviewUrlByHtml(html: String): PreviewUrlPart? {
        val doc = Jsoup.parse(html)
        val href = doc.select("a[href]").map { it.attr("href") }.firstOrNull { it.startsWith("http://") || it.startsWith("https://") }
        val url = href ?: urlPattern.find(doc.text())?.value
        return url?.trimEnd('.', ',', ')', ';')?.let { PreviewUrlPart(it) }
    }

    override suspend fun findPreview(url: String): ChatLinkPreviewEntity? {
        cache[url]?.let { return it }
        val uri = runCatching { URI(url) }.getOrNull() ?: return null
        val host = uri.host ?: return null
        val preview = if (isLoopback(host)) fetch(url, host) else null
        val result = preview ?: ChatLinkPreviewEntity(url = url, title = host, siteName = host)
        cache[url] = result
        return result
    }

    private fun isLoopback(host: String): Boolean =
        host.equals("localhost", true) || runCatching { InetAddress.getByName(host).isLoopbackAddress }.getOrDefault(false)

    private suspend fun fetch(url: String, host: String): ChatLinkPreviewEntity? = withContext(Dispatchers.IO) {
        runCatching {
            val doc = Jsoup.connect(url).timeout(5000).get()
            fun meta(name: String): String? =
                doc.select("meta[property=$name], meta[name=$name]").firstOrNull()?.attr("content")?.ifBlank { null }
            ChatLinkPreviewEntity(
                url = url,
                title = meta("og:title") ?: doc.title().ifBlank { host },
                description = meta("og:description") ?: meta("description"),
                imageUrl = meta("og:image"),
                siteName = meta("og:site_name") ?: host,
            )
        }.getOrNull()
    }
}
