// Stand-in for JxBrowser (com.teamdev.jxbrowser.browser): the members this program calls.

package com.teamdev.jxbrowser.browser

class BrowserSettings internal constructor() {
    var isOverscrollHistoryNavigationEnabled: Boolean = true
        private set

    /**
     * Images start disabled here, while JxBrowser enables them by default.
     */
    var areImagesEnabled: Boolean = false
        private set

    var areScrollbarsShown: Boolean = false
        private set

    var fileAccessFromFileURLsEnabled: Boolean = false

    var dragonFlyEnabled: Boolean = false

    fun disableOverscrollHistoryNavigation() {
        isOverscrollHistoryNavigationEnabled = false
    }

    fun enableImages() {
        areImagesEnabled = true
    }

    fun showScrollbars() {
        areScrollbarsShown = true
    }
}
