// Stand-in for JxBrowser (com.teamdev.jxbrowser.navigation): the members this program calls.

package com.teamdev.jxbrowser.navigation

import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.event.Observer
import com.teamdev.jxbrowser.event.Observers
import com.teamdev.jxbrowser.event.Subscription
import com.teamdev.jxbrowser.frame.Frame
import com.teamdev.jxbrowser.navigation.event.LoadFinished
import com.teamdev.jxbrowser.navigation.event.NavigationEvent
import com.teamdev.jxbrowser.navigation.event.NavigationStarted

/**
 * Loads into a browser's main frame. Nothing is fetched: a load keeps the address (and HTML)
 * in the frame, reporting [NavigationStarted] and then, unless an observer stopped it, [LoadFinished].
 */
class Navigation internal constructor(
    private val browser: Browser,
    private val frame: Frame
) {
    private val observers = Observers<NavigationEvent>()

    private class Load {
        @Volatile
        var stopped = false
    }

    @Volatile
    private var current: Load? = null

    /**
     * Nothing is fetched, and both events fire before this returns; JxBrowser loads
     * asynchronously.
     */
    fun loadUrl(url: String) {
        load(url, "")
    }

    internal fun load(url: String, html: String) {
        browser.checkOpen()
        current?.stopped = true
        val load = Load()
        current = load
        observers.fire(NavigationStarted(this, url, isInMainFrame = true, isSameDocument = false))
        if (load.stopped) return
        frame.show(url, html)
        browser.startPage()
        history.add(url to html)
        if (current === load) current = null
        observers.fire(LoadFinished(this))
    }

    private val history = mutableListOf<Pair<String, String>>()

    fun canGoBack(): Boolean = history.size > 1

    fun goBack() {
        if (!canGoBack()) return
        history.removeAt(history.lastIndex)
        val (url, html) = history.removeAt(history.lastIndex)
        load(url, html)
    }

    fun stop() {
        current?.stopped = true
        current = null
    }

    fun <E : NavigationEvent> on(type: Class<E>, observer: Observer<E>): Subscription =
        observers.add(type, observer)
}
