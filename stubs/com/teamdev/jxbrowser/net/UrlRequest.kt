// Stand-in for JxBrowser (com.teamdev.jxbrowser.net): the members this program calls.

package com.teamdev.jxbrowser.net

class UrlRequest(private val url: String) {
    fun url(): String = url
}
