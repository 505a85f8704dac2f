// Stand-in for JxBrowser (com.teamdev.jxbrowser.browser.callback): the members this program calls.

package com.teamdev.jxbrowser.browser.callback

fun interface ConfirmCallback : BrowserCallback {
    fun on(params: Params, tell: Action)

    class Params(private val message: String) {
        fun message(): String = message
    }

    /** Tells the page whether the user confirmed. */
    class Action(private val answer: (confirmed: Boolean) -> Unit) {
        fun ok() = answer(true)

        fun cancel() = answer(false)
    }
}
