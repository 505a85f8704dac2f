// Stand-in for JxBrowser (com.teamdev.jxbrowser.net): the members this program calls.

package com.teamdev.jxbrowser.net

import java.util.concurrent.ConcurrentHashMap

/** A profile's cookies, by name. No page runs, so none are set from pages. */
class CookieStore internal constructor() {
    private val cookies = ConcurrentHashMap<String, String>()

    fun deleteAll(): Int {
        val count = cookies.size
        cookies.clear()
        return count
    }
}
