// Stand-in for JxBrowser (com.teamdev.jxbrowser.navigation.event): the members this program calls.

package com.teamdev.jxbrowser.navigation.event

import com.teamdev.jxbrowser.navigation.Navigation

class NavigationRedirected(
    private val navigation: Navigation,
    private val destinationUrl: String
) : NavigationEvent {
    override fun navigation(): Navigation = navigation

    fun destinationUrl(): String = destinationUrl
}
