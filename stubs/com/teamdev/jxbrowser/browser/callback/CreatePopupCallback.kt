// Stand-in for JxBrowser (com.teamdev.jxbrowser.browser.callback): the members this program calls.

package com.teamdev.jxbrowser.browser.callback

fun interface CreatePopupCallback : BrowserCallback {
    fun on(params: Params): Response

    class Params(private val targetUrl: String) {
        fun targetUrl(): String = targetUrl
    }

    /**
     * Only suppress exists here. JxBrowser's Response can also let the popup be created.
     */
    class Response private constructor(val isSuppressed: Boolean) {
        companion object {
            fun suppress(): Response = Response(true)
        }
    }
}
