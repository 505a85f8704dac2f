// Stand-in for JxBrowser (com.teamdev.jxbrowser.event): the members this program calls.

package com.teamdev.jxbrowser.event

import java.util.concurrent.CopyOnWriteArrayList

/** The observers subscribed to one source of events, each for one event class. */
internal class Observers<B : Any> {
    private val entries = CopyOnWriteArrayList<Entry<*>>()

    fun <E : B> add(type: Class<E>, observer: Observer<E>): Subscription {
        val entry = Entry(type, observer)
        entries.add(entry)
        return Subscription { entries.remove(entry) }
    }

    fun fire(event: B) {
        for (entry in entries) {
            entry.deliver(event)
        }
    }

    private class Entry<E : Any>(private val type: Class<E>, private val observer: Observer<E>) {
        fun deliver(event: Any) {
            if (type.isInstance(event)) {
                observer.on(type.cast(event))
            }
        }
    }
}
