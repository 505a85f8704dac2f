// Stand-in for JxBrowser (com.teamdev.jxbrowser.browser.event): the members this program calls.

package com.teamdev.jxbrowser.browser.event

import com.teamdev.jxbrowser.js.ConsoleMessage

class ConsoleMessageReceived(private val consoleMessage: ConsoleMessage) : BrowserEvent {
    fun consoleMessage(): ConsoleMessage = consoleMessage
}
