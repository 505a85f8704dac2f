// Stand-in for JxBrowser (com.teamdev.jxbrowser.browser.callback): the members this program calls.

package com.teamdev.jxbrowser.browser.callback

fun interface SavePasswordCallback : BrowserCallback {
    fun on(params: Params, action: Action)

    class Params(private val url: String) {
        fun url(): String = url
    }

    /** Tells the browser not to offer saving the password again. */
    class Action(private val onNeverSave: () -> Unit) {
        fun neverSave() = onNeverSave()
    }
}
