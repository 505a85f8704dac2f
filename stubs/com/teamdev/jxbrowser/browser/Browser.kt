// Stand-in for JxBrowser (com.teamdev.jxbrowser.browser): the members this program calls.

package com.teamdev.jxbrowser.browser

import com.teamdev.jxbrowser.ObjectClosedException
import com.teamdev.jxbrowser.browser.callback.BrowserCallback
import com.teamdev.jxbrowser.browser.callback.ConfirmCallback
import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback
import com.teamdev.jxbrowser.browser.callback.InjectJsCallback
import com.teamdev.jxbrowser.browser.callback.OpenExternalAppCallback
import com.teamdev.jxbrowser.browser.callback.SavePasswordCallback
import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback
import com.teamdev.jxbrowser.browser.callback.input.PressKeyCallback
import com.teamdev.jxbrowser.browser.callback.input.PressMouseCallback
import com.teamdev.jxbrowser.browser.event.BrowserClosed
import com.teamdev.jxbrowser.browser.event.BrowserEvent
import com.teamdev.jxbrowser.event.Observer
import com.teamdev.jxbrowser.event.Observers
import com.teamdev.jxbrowser.event.Subscription
import com.teamdev.jxbrowser.frame.Frame
import com.teamdev.jxbrowser.frame.FrameContent
import com.teamdev.jxbrowser.navigation.Navigation
import com.teamdev.jxbrowser.profile.Profile
import com.teamdev.jxbrowser.search.TextFinder
import java.util.Optional
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.StateFlow

/**
 * A browser that keeps what it is given to load in its main frame, and the callbacks and
 * observers it is given. No page runs in it.
 */
class Browser internal constructor(private val profile: Profile) {
    private val frame = Frame(this)
    private val navigation = Navigation(this, frame)
    private val settings = BrowserSettings()
    private val textFinder = TextFinder(frame)
    private val devTools = DevTools()
    private val callbacks = ConcurrentHashMap<Class<out BrowserCallback>, BrowserCallback>()
    private val observers = Observers<BrowserEvent>()

    @Volatile
    private var closed = false

    @get:JvmName("isClosedValue")
    val isClosed: Boolean
        get() = closed

    fun isClosed(): Boolean = closed

    internal val frameContent: StateFlow<FrameContent>
        get() = frame.content

    fun mainFrame(): Optional<Frame> = if (closed) Optional.empty() else Optional.of(frame)

    fun navigation(): Navigation {
        checkOpen()
        return navigation
    }

    fun settings(): BrowserSettings {
        checkOpen()
        return settings
    }

    fun textFinder(): TextFinder {
        checkOpen()
        return textFinder
    }

    fun devTools(): DevTools {
        checkOpen()
        return devTools
    }

    fun set(type: Class<InjectJsCallback>, callback: InjectJsCallback) {
        // JxBrowser runs the inject callback each time a frame loads a document; here, setting it
        // only starts the page the main frame already holds.
        put(type, callback)
        startPage()
    }

    /** Starts the page stand-in the main frame shows, once the inject callback is there (a page loads apart from its caller). */
    internal fun startPage() {
        val inject = callbacks[InjectJsCallback::class.java] as? InjectJsCallback ?: return
        frame.page?.start(inject)
    }

    fun set(type: Class<CreatePopupCallback>, callback: CreatePopupCallback) = put(type, callback)

    fun set(type: Class<ShowContextMenuCallback>, callback: ShowContextMenuCallback) = put(type, callback)

    fun set(type: Class<SavePasswordCallback>, callback: SavePasswordCallback) = put(type, callback)

    fun set(type: Class<PressKeyCallback>, callback: PressKeyCallback) = put(type, callback)

    fun <E : BrowserEvent> on(type: Class<E>, observer: Observer<E>): Subscription =
        observers.add(type, observer)

    fun close() {
        if (closed) return
        closed = true
        frame.page?.close()
        profile.forget(this)
        observers.fire(BrowserClosed(this))
        callbacks.clear()
    }

    internal fun register(callback: BrowserCallback) {
        put(kindOf(callback), callback)
    }

    internal fun unregister(callback: BrowserCallback) {
        callbacks.remove(kindOf(callback), callback)
    }

    internal fun checkOpen() {
        if (closed) throw ObjectClosedException("Browser is closed")
    }

    private fun put(type: Class<out BrowserCallback>, callback: BrowserCallback) {
        checkOpen()
        callbacks[type] = callback
    }

    private fun kindOf(callback: BrowserCallback): Class<out BrowserCallback> =
        when (callback) {
            is InjectJsCallback -> InjectJsCallback::class.java
            is CreatePopupCallback -> CreatePopupCallback::class.java
            is ShowContextMenuCallback -> ShowContextMenuCallback::class.java
            is SavePasswordCallback -> SavePasswordCallback::class.java
            is OpenExternalAppCallback -> OpenExternalAppCallback::class.java
            is ConfirmCallback -> ConfirmCallback::class.java
            is PressKeyCallback -> PressKeyCallback::class.java
            is PressMouseCallback -> PressMouseCallback::class.java
            else -> callback.javaClass
        }
}
