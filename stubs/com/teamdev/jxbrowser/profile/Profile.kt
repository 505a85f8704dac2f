// Stand-in for JxBrowser (com.teamdev.jxbrowser.profile): the members this program calls.

package com.teamdev.jxbrowser.profile

import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.net.CookieStore
import java.util.concurrent.CopyOnWriteArrayList

/** A browsing profile: its browsers and its cookies. */
class Profile internal constructor(val name: String, val isIncognito: Boolean) {
    private val browsers = CopyOnWriteArrayList<Browser>()
    private val cookieStore = CookieStore()

    fun newBrowser(): Browser = Browser(this).also { browsers.add(it) }

    fun cookieStore(): CookieStore = cookieStore

    internal fun forget(browser: Browser) {
        browsers.remove(browser)
    }

    internal fun closeAll() {
        browsers.toList().forEach(Browser::close)
    }
}
