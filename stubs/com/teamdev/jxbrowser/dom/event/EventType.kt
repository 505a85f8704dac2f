// Stand-in for JxBrowser (com.teamdev.jxbrowser.dom.event): the members this program calls.

package com.teamdev.jxbrowser.dom.event

enum class EventType {
    WHEEL
}
