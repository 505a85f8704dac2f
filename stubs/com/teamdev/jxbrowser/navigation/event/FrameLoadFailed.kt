// Stand-in for JxBrowser (com.teamdev.jxbrowser.navigation.event): the members this program calls.

package com.teamdev.jxbrowser.navigation.event

import com.teamdev.jxbrowser.navigation.Navigation

class FrameLoadFailed(
    private val navigation: Navigation,
    private val url: String,
    private val error: String
) : NavigationEvent {
    override fun navigation(): Navigation = navigation

    fun url(): String = url

    /**
     * A string here; JxBrowser's error() gives a NetError.
     */
    fun error(): String = error
}
