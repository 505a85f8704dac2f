// Stand-in for JxBrowser (com.teamdev.jxbrowser.browser.callback): the members this program calls.

package com.teamdev.jxbrowser.browser.callback

fun interface OpenExternalAppCallback : BrowserCallback {
    fun on(params: Params, action: Action)

    class Params(private val message: String) {
        fun message(): String = message
    }

    /** Tells the browser whether to open the external application. */
    class Action(private val decide: (open: Boolean) -> Unit) {
        fun open() = decide(true)

        fun cancel() = decide(false)
    }
}
