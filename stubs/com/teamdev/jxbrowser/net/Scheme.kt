// Stand-in for JxBrowser (com.teamdev.jxbrowser.net): the members this program calls.

package com.teamdev.jxbrowser.net

data class Scheme(val name: String) {
    companion object {
        fun of(name: String): Scheme = Scheme(name.lowercase())
    }
}
