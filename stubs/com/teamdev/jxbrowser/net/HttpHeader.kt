// Stand-in for JxBrowser (com.teamdev.jxbrowser.net): the members this program calls.

package com.teamdev.jxbrowser.net

data class HttpHeader(val name: String, val value: String) {
    companion object {
        fun of(name: String, value: String): HttpHeader = HttpHeader(name, value)
    }
}
