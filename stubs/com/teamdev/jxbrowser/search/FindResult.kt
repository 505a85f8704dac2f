// Stand-in for JxBrowser (com.teamdev.jxbrowser.search): the members this program calls.

package com.teamdev.jxbrowser.search

class FindResult(private val numberOfMatches: Int) {
    fun numberOfMatches(): Int = numberOfMatches
}
