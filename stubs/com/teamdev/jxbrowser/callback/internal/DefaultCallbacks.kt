// Stand-in for JxBrowser (com.teamdev.jxbrowser.callback.internal): the members this program calls.

package com.teamdev.jxbrowser.callback.internal

import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.browser.callback.BrowserCallback

/** A set of callbacks registered on a browser together, and unregistered together. */
class DefaultCallbacks<C : BrowserCallback>(
    private val browser: Browser,
    callbacks: List<C>
) {
    private val callbacks = callbacks.toList()

    init {
        this.callbacks.forEach(browser::register)
    }

    fun unregister() {
        callbacks.forEach(browser::unregister)
    }
}
