// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): Exchange Web Services; there is no Exchange server here, so every call to it fails.
package com.ninefolders.hd3.data.manager

import android.content.Context
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.manager.EWSManager

class EWSManagerImpl(private val context: Context, private val factory: DomainFactory) : EWSManager {
    fun autodiscoverUrl(emailAddress: String): String? =
        emailAddress.substringAfter('@', "").takeIf { it.contains('.') }?.let { "https://autodiscover.$it/autodiscover/autodiscover.svc" }

    fun execute(operation: String): Nothing = throw java.io.IOException("No Exchange server is available for $operation")
}
