// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): Google Workspace; there is no Google server here, so every call to it fails.
package com.ninefolders.hd3.data.manager

import android.content.Context
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.manager.GSuiteManager

class GSuiteManagerImpl(private val context: Context, private val factory: DomainFactory) : GSuiteManager {
    fun isGSuiteDomain(emailAddress: String): Boolean =
        emailAddress.substringAfter('@', "").lowercase().let { it == "gmail.com" || it == "googlemail.com" }

    fun execute(operation: String): Nothing = throw java.io.IOException("No Google server is available for $operation")
}
