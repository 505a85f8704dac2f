// Stand-in for the maker's core library (com.ninefolders.hd3.data.UserAgent): the user agent string, and its form for one kind of server.
package com.ninefolders.hd3.data

import android.content.Context

object UserAgent {
    fun get(context: Context): String =
        "RendaVan/1.0 (${System.getProperty("os.name")} ${System.getProperty("os.version")}; ${System.getProperty("os.arch")}; ${context.packageName})"

    fun rebuildForSpecificServer(userAgent: String, serverType: String): String =
        if (serverType.isBlank()) userAgent else "$userAgent ${serverType.trim()}"
}
