// Stand-in for JxBrowser (com.teamdev.jxbrowser.engine): the members this program calls.

package com.teamdev.jxbrowser.engine

/** The stand-in runs no Chromium, so there are no binaries to deliver. */
object ChromiumBinaries {
    fun deliverToDefaultDirectory(delivery: Any) {
    }
}
