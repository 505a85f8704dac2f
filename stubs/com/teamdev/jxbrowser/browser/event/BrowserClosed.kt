// Stand-in for JxBrowser (com.teamdev.jxbrowser.browser.event): the members this program calls.

package com.teamdev.jxbrowser.browser.event

import com.teamdev.jxbrowser.browser.Browser

class BrowserClosed(private val browser: Browser) : BrowserEvent {
    fun browser(): Browser = browser
}
