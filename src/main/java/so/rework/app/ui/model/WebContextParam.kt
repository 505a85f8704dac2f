/*
 * Describes what a browser context menu was opened on and sorts it into an inline resource image,
 * a mailto target or a web link.
 */
package so.rework.app.ui.model

import com.teamdev.jxbrowser.media.MediaType
import com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuContentType

data class WebContextParam(
        val url: String?,
        val linkText: String?,
        val sourceUrl: String?,
        val mediaType: MediaType,
        val selectionText: String?,
        val contentTypes: List<ContextMenuContentType> = emptyList()
) {
    // Link, Image 다 있으면 무조건 이미지로 간주함.
    val isInlineImageMenu: Boolean
        get() = mediaType == MediaType.IMAGE && !sourceUrl.isNullOrEmpty() && sourceUrl.startsWith("resources://")

    /**
     * Requires media type NONE, so a mailto link on an image never counts.
     */
    val isMail: Boolean
        get() = mediaType == MediaType.NONE && !url.isNullOrEmpty() && url.startsWith("mailto:")

    /**
     * Null, empty or non-http(s) urls such as mailto return false.
     */
    fun hasLink(): Boolean =
        !url.isNullOrEmpty() && (url.startsWith("http://") || url.startsWith("https://"))
}
