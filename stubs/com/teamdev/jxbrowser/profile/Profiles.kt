// Stand-in for JxBrowser (com.teamdev.jxbrowser.profile): the members this program calls.

package com.teamdev.jxbrowser.profile

import java.util.concurrent.CopyOnWriteArrayList

class Profiles internal constructor() {
    private val default = Profile("default", isIncognito = false)
    private val incognito = CopyOnWriteArrayList<Profile>()

    fun defaultProfile(): Profile = default

    fun newIncognitoProfile(name: String): Profile =
        Profile(name, isIncognito = true).also { incognito.add(it) }

    internal fun closeAll() {
        default.closeAll()
        incognito.forEach(Profile::closeAll)
    }
}
