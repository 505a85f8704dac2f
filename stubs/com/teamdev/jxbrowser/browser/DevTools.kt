// Stand-in for JxBrowser (com.teamdev.jxbrowser.browser): the members this program calls.

package com.teamdev.jxbrowser.browser

/** No developer tools come with the stand-in: asking to show them is remembered, nothing opens. */
class DevTools internal constructor() {
    var isShowRequested: Boolean = false
        private set

    fun show() {
        isShowRequested = true
    }
}
