// Stand-in for JxBrowser (com.teamdev.jxbrowser.navigation.event): the members this program calls.

package com.teamdev.jxbrowser.navigation.event

import com.teamdev.jxbrowser.navigation.Navigation

class LoadFinished(private val navigation: Navigation) : NavigationEvent {
    override fun navigation(): Navigation = navigation
}
