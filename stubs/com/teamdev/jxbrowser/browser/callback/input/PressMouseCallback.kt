// Stand-in for JxBrowser (com.teamdev.jxbrowser.browser.callback.input): the members this program calls.

package com.teamdev.jxbrowser.browser.callback.input

import com.teamdev.jxbrowser.browser.callback.BrowserCallback

fun interface PressMouseCallback : BrowserCallback {
    fun on(params: Params): Response

    class Params

    class Response private constructor() {
        companion object {
            fun proceed(): Response = Response()
        }
    }
}
