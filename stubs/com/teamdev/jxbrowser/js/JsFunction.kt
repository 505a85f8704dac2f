// Stand-in for JxBrowser (com.teamdev.jxbrowser.js): the members this program calls.

package com.teamdev.jxbrowser.js

/** A JavaScript function. No JavaScript runs here: invoking it gives null. */
class JsFunction internal constructor() {
    /**
     * Always null in this stub; JxBrowser calls the function and returns its result.
     */
    @JvmName("invokeTyped")
    fun <T> invoke(thisObject: JsObject?, vararg args: Any?): T? = null

    fun invoke(thisObject: JsObject?, vararg args: Any?): Nothing? = null
}
