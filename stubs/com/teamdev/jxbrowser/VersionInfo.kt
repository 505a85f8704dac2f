// Stand-in for JxBrowser (com.teamdev.jxbrowser): the members this program calls.

package com.teamdev.jxbrowser

object VersionInfo {
    /**
     * These are fixed text here; JxBrowser reports its own version strings.
     */
    fun version(): String = "stand-in"

    fun chromiumVersion(): String = "none"
}
