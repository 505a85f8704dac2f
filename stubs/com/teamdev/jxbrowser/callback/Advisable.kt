// Stand-in for JxBrowser (com.teamdev.jxbrowser.callback): the members this program calls.

package com.teamdev.jxbrowser.callback

interface Advisable {
    operator fun <C : Any> set(type: Class<C>, callback: C)
}
