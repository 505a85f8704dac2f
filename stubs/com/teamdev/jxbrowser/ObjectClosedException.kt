// Stand-in for JxBrowser (com.teamdev.jxbrowser): the members this program calls.

package com.teamdev.jxbrowser

class ObjectClosedException(message: String? = null) : RuntimeException(message)
