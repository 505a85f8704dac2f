// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): the user agent this client sends, from the product and the OS.
package com.ninefolders.hd3.data.manager

import com.ninefolders.hd3.domain.manager.UserAgentManager

class UserAgentManagerImpl : UserAgentManager {
    fun userAgent(product: String = "RendaVan", version: String = "1.0"): String =
        "$product/$version (${System.getProperty("os.name")} ${System.getProperty("os.version")}; ${System.getProperty("os.arch")})"

    fun easUserAgent(version: String = "1.0"): String = "RendaVan-EAS/$version"
}
