// Stand-in for JxBrowser (com.teamdev.jxbrowser.browser.callback): the members this program calls.

package com.teamdev.jxbrowser.browser.callback

import com.teamdev.jxbrowser.frame.Frame

fun interface InjectJsCallback : BrowserCallback {
    fun on(params: Params): Response

    class Params(private val frame: Frame) {
        fun frame(): Frame = frame
    }

    class Response private constructor() {
        companion object {
            fun proceed(): Response = Response()
        }
    }
}
