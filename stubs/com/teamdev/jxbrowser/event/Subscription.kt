// Stand-in for JxBrowser (com.teamdev.jxbrowser.event): the members this program calls.

package com.teamdev.jxbrowser.event

fun interface Subscription {
    fun unsubscribe()
}
