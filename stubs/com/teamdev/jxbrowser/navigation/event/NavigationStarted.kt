// Stand-in for JxBrowser (com.teamdev.jxbrowser.navigation.event): the members this program calls.

package com.teamdev.jxbrowser.navigation.event

import com.teamdev.jxbrowser.navigation.Navigation

class NavigationStarted(
    private val navigation: Navigation,
    private val url: String,
    val isInMainFrame: Boolean,
    val isSameDocument: Boolean
) : NavigationEvent {
    override fun navigation(): Navigation = navigation

    fun url(): String = url
}
