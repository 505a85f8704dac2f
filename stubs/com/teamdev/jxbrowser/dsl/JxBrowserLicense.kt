// Stand-in for JxBrowser (com.teamdev.jxbrowser.dsl): the members this program calls.

package com.teamdev.jxbrowser.dsl

/** A licence key as it was given; nothing here checks or makes one. */
class JxBrowserLicense(val value: String)
