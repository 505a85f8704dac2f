// Stand-in for JxBrowser (com.teamdev.jxbrowser.navigation.event): the members this program calls.

package com.teamdev.jxbrowser.navigation.event

import com.teamdev.jxbrowser.navigation.Navigation

/** An event a [Navigation] reports to its observers. */
interface NavigationEvent {
    fun navigation(): Navigation
}
