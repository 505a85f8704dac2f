// Stand-in for the maker's core library (com.ninefolders.hd3.data.sharingfile): the HTML block a mail carries for files shared as cloud links.
package com.ninefolders.hd3.data.sharingfile

import com.ninefolders.hd3.domain.manager.ResourceManager
import com.ninefolders.hd3.domain.model.cloudstorage.AttachmentLinkShareOptions
import com.ninefolders.hd3.domain.model.drive.CloudShareLink
import org.jsoup.nodes.Entities

class SharingFilesHtmlTemplate private constructor(val htmlTemplate: String) {

    companion object {
        fun formatSize(size: Long): String {
            if (size < 1024) return "$size B"
            val units = listOf("KB", "MB", "GB", "TB")
            var value = size / 1024.0
            var unit = 0
            while (value >= 1024 && unit < units.size - 1) {
                value /= 1024
                unit++
            }
            return String.format("%.1f %s", value, units[unit])
        }

        fun createSharingAttachment(
            resourceManager: ResourceManager,
            links: List<CloudShareLink>,
            options: AttachmentLinkShareOptions?,
            noImageTemplate: Boolean,
        ): SharingFilesHtmlTemplate {
            val rows = links.joinToString("") { link ->
                val name = Entities.escape(link.name ?: link.url)
                val url = Entities.escape(link.url)
                val icon = if (noImageTemplate) "" else
                    "<img src=\"${SharingFilesSimpleHtmlTemplate.getIconPath(SharingFilesSimpleHtmlTemplate.iconNameOf(link.name))}\" width=\"20\" height=\"20\" style=\"vertical-align:middle;margin-right:6px\"/>"
                "<div style=\"margin:4px 0\">$icon<a href=\"$url\">$name</a> <span style=\"color:#888\">(${formatSize(link.size)})</span></div>"
            }
            val expire = options?.viewingExpireDate?.let { "<div style=\"color:#888;font-size:12px\">Available until ${Entities.escape(it)}</div>" }.orEmpty()
            val password = if (!options?.password.isNullOrEmpty()) "<div style=\"color:#888;font-size:12px\">Password protected</div>" else ""
            val html = "<div class=\"rv-sharing-files\" style=\"border:1px solid #ddd;border-radius:6px;padding:8px 12px;margin:12px 0\">" +
                "<div style=\"font-weight:bold;margin-bottom:4px\">Shared files (${links.size})</div>$rows$expire$password</div>"
            return SharingFilesHtmlTemplate(html)
        }
    }
}
