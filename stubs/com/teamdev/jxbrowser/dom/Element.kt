// Stand-in for JxBrowser (com.teamdev.jxbrowser.dom): the members this program calls.

package com.teamdev.jxbrowser.dom

import com.teamdev.jxbrowser.dom.event.Event
import com.teamdev.jxbrowser.dom.event.EventType
import com.teamdev.jxbrowser.event.Observer
import java.util.concurrent.CopyOnWriteArrayList

class Element internal constructor() {
    private val listeners = CopyOnWriteArrayList<Pair<EventType, Observer<Event>>>()

    /**
     * Listeners are only stored here and no event ever reaches them, unlike in JxBrowser.
     * useCapture is ignored.
     */
    fun addEventListener(type: EventType, listener: Observer<Event>, useCapture: Boolean) {
        listeners.add(type to listener)
    }
}
