// Stand-in for JxBrowser (com.teamdev.jxbrowser.permission): the members this program calls.

package com.teamdev.jxbrowser.permission

import com.teamdev.jxbrowser.callback.Advisable
import java.util.concurrent.ConcurrentHashMap

/** An engine's permission callbacks, one of each kind. */
class Permissions internal constructor() : Advisable {
    private val callbacks = ConcurrentHashMap<Class<*>, Any>()

    /**
     * Callbacks are only stored and never read in this stub, unlike JxBrowser, which calls them
     * when a page asks.
     */
    override fun <C : Any> set(type: Class<C>, callback: C) {
        callbacks[type] = callback
    }
}
