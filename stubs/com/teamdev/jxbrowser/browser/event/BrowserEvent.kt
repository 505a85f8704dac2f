// Stand-in for JxBrowser (com.teamdev.jxbrowser.browser.event): the members this program calls.

package com.teamdev.jxbrowser.browser.event

/** An event a [com.teamdev.jxbrowser.browser.Browser] reports to its observers. */
interface BrowserEvent
