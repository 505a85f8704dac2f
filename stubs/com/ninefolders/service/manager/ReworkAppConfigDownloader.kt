// Stand-in for the maker's core library (com.ninefolders.service.manager.ReworkAppConfigDownloader): fetches the organization's app configuration from the config server, a setting pointed at this machine; no answer means no configuration.
package com.ninefolders.service.manager

import android.content.Context
import com.ninefolders.hd3.data.restriction.appconfig.PersonalAppConfigStore
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.manager.ComplianceDownloader
import com.ninefolders.hd3.domain.manager.SSLPinningManager
import com.ninefolders.nfm.NFMVendor
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.URI

class ReworkAppConfigDownloader(
    private val context: Context,
    private val vendor: NFMVendor,
    private val store: PersonalAppConfigStore,
    private val sslPinningManager: SSLPinningManager,
    private val factory: DomainFactory,
) : ComplianceDownloader {

    fun configUrl(): String = vendor.nfalUrl(factory.preferenceRepository).trimEnd('/') + "/appconfig"

    fun download(): String? {
        val uri = runCatching { URI(configUrl()) }.getOrNull() ?: return null
        val host = uri.host ?: return null
        if (!runCatching { InetAddress.getByName(host).isLoopbackAddress }.getOrDefault(false)) return null
        return runCatching {
            val connection = uri.toURL().openConnection() as HttpURLConnection
            connection.connectTimeout = 3000
            connection.readTimeout = 5000
            try {
                if (connection.responseCode == 200) connection.inputStream.bufferedReader().readText() else null
            } finally {
                connection.disconnect()
            }
        }.getOrNull()
    }
}
