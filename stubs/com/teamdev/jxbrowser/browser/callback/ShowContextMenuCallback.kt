// Stand-in for JxBrowser (com.teamdev.jxbrowser.browser.callback): the members this program calls.

package com.teamdev.jxbrowser.browser.callback

import com.teamdev.jxbrowser.media.MediaType
import com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuContentType

fun interface ShowContextMenuCallback : BrowserCallback {
    fun on(params: Params, action: Action)

    class Params(
        private val linkUrl: String,
        private val linkText: String,
        private val srcUrl: String,
        private val mediaType: MediaType,
        private val selectedText: String,
        private val contentType: List<ContextMenuContentType>
    ) {
        fun linkUrl(): String = linkUrl

        fun linkText(): String = linkText

        fun srcUrl(): String = srcUrl

        fun mediaType(): MediaType = mediaType

        fun selectedText(): String = selectedText

        fun contentType(): List<ContextMenuContentType> = contentType
    }

    /** Tells the browser the context menu is done with. */
    class Action(private val onClose: () -> Unit) {
        fun close() = onClose()
    }
}
