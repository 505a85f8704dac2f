package so.rework.app.extension

import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.browser.callback.BrowserCallback
import com.teamdev.jxbrowser.callback.internal.DefaultCallbacks

/** Registers [callbacks] on the browser as one set, to be unregistered together. */
fun Browser.registerDefaultCallbacks(vararg callbacks: BrowserCallback): DefaultCallbacks<BrowserCallback> =
    DefaultCallbacks(this, callbacks.toList())
