// Stand-in for JxBrowser (com.teamdev.jxbrowser.browser.callback.input): the members this program calls.

package com.teamdev.jxbrowser.browser.callback.input

import com.teamdev.jxbrowser.browser.callback.BrowserCallback
import com.teamdev.jxbrowser.ui.event.KeyPressed

fun interface PressKeyCallback : BrowserCallback {
    fun on(params: Params): Response

    class Params(private val event: KeyPressed) {
        fun event(): KeyPressed = event
    }

    /**
     * Only proceed exists here. JxBrowser also offers suppress to drop the key press.
     */
    class Response private constructor() {
        companion object {
            fun proceed(): Response = Response()
        }
    }
}
