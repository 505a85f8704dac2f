// Stand-in for JxBrowser (com.teamdev.jxbrowser.browser.callback): the members this program calls.

package com.teamdev.jxbrowser.browser.callback

/** The callbacks a [com.teamdev.jxbrowser.browser.Browser] keeps, one of each kind. */
interface BrowserCallback
