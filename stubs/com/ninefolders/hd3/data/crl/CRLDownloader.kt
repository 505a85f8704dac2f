// Stand-in for the maker's core library (com.ninefolders.hd3.data.crl.CRLDownloader): reads certificate revocation lists (from files or loopback addresses only) into the certificate repository.
package com.ninefolders.hd3.data.crl

import android.content.Context
import com.ninefolders.hd3.data.repository.CertificateRepositoryImpl
import com.ninefolders.hd3.domain.entity.LDAPServerConfigEntity
import com.ninefolders.hd3.domain.manager.ICRLDownloader
import com.ninefolders.hd3.domain.repository.CertificateRepository
import java.io.ByteArrayInputStream
import java.net.InetAddress
import java.net.URI
import java.security.cert.CertificateFactory
import java.security.cert.X509CRL

class CRLDownloader(
    private val context: Context,
    private val certificateRepository: CertificateRepository,
    private val ldapSettings: List<LDAPServerConfigEntity>,
) : ICRLDownloader {

    fun parse(data: ByteArray): X509CRL =
        CertificateFactory.getInstance("X.509").generateCRL(ByteArrayInputStream(data)) as X509CRL

    fun apply(crl: X509CRL): Int {
        val serials = crl.revokedCertificates?.map { it.serialNumber }.orEmpty()
        (certificateRepository as? CertificateRepositoryImpl)?.addRevoked(serials)
        return serials.size
    }

    fun isAllowed(uri: URI): Boolean = when (uri.scheme?.lowercase()) {
        "file" -> true
        "http", "https", "ldap" -> uri.host?.let { host ->
            runCatching { InetAddress.getAllByName(host).all { it.isLoopbackAddress } }.getOrDefault(false)
        } == true
        else -> false
    }

    fun download(url: String): Int? {
        val uri = runCatching { URI(url) }.getOrNull() ?: return null
        if (!isAllowed(uri)) return null
        if (uri.scheme.equals("ldap", ignoreCase = true)) return null
        val data = runCatching { uri.toURL().openStream().use { it.readBytes() } }.getOrNull() ?: return null
        return runCatching { apply(parse(data)) }.getOrNull()
    }
}
