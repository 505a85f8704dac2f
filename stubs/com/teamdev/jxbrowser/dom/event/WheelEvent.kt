// Stand-in for JxBrowser (com.teamdev.jxbrowser.dom.event): the members this program calls.

package com.teamdev.jxbrowser.dom.event

class WheelEvent(private val deltaY: Double) : Event(EventType.WHEEL) {
    fun deltaY(): Double = deltaY
}
