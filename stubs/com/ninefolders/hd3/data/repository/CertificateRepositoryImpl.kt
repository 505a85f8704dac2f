// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.CertificateRepositoryImpl): recipients' certificates and revoked serial numbers, kept in memory and checked for expiry.
package com.ninefolders.hd3.data.repository

import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.certificatge.CertificateLifeTime
import com.ninefolders.hd3.domain.manager.FileManager
import com.ninefolders.hd3.domain.repository.CertificateRepository
import com.ninefolders.hd3.domain.repository.LDAPRepository
import java.io.ByteArrayInputStream
import java.math.BigInteger
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.concurrent.ConcurrentHashMap

class CertificateRepositoryImpl(
    private val factory: DomainFactory,
    private val database: RendaVanDatabase,
    private val fileManager: FileManager,
    private val ldapRepository: LDAPRepository,
    private val certificateLifeTime: CertificateLifeTime,
) : CertificateRepository {
    private val certificates = ConcurrentHashMap<String, MutableList<X509Certificate>>()
    private val revoked = ConcurrentHashMap.newKeySet<BigInteger>()

    fun addCertificate(emailAddress: String, encoded: ByteArray): X509Certificate {
        val cert = CertificateFactory.getInstance("X.509").generateCertificate(ByteArrayInputStream(encoded)) as X509Certificate
        addCertificate(emailAddress, cert)
        return cert
    }

    fun addCertificate(emailAddress: String, certificate: X509Certificate) {
        val list = certificates.getOrPut(emailAddress.lowercase()) { java.util.Collections.synchronizedList(ArrayList()) }
        if (list.none { it.serialNumber == certificate.serialNumber && it.issuerX500Principal == certificate.issuerX500Principal }) list.add(certificate)
    }

    fun getCertificates(emailAddress: String): List<X509Certificate> = certificates[emailAddress.lowercase()]?.toList().orEmpty()

    fun getValidCertificates(emailAddress: String, now: Long = System.currentTimeMillis()): List<X509Certificate> =
        getCertificates(emailAddress).filter { isValid(it, now) }

    fun isValid(certificate: X509Certificate, now: Long = System.currentTimeMillis()): Boolean =
        !certificateLifeTime.isExpired(certificate.notAfter.time, now) && now >= certificate.notBefore.time &&
            certificate.serialNumber !in revoked

    fun addRevoked(serialNumbers: Collection<BigInteger>) {
        revoked.addAll(serialNumbers)
    }

    fun isRevoked(certificate: X509Certificate): Boolean = certificate.serialNumber in revoked

    fun removeCertificates(emailAddress: String) {
        certificates.remove(emailAddress.lowercase())
    }
}
