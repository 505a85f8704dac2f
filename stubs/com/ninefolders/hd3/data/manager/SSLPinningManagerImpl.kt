// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): the certificate pins per host; a host without a pin is not pinned.
package com.ninefolders.hd3.data.manager

import com.ninefolders.hd3.domain.manager.SSLPinningManager
import java.security.MessageDigest
import java.security.cert.X509Certificate
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap

class SSLPinningManagerImpl : SSLPinningManager {
    private val pins = ConcurrentHashMap<String, Set<String>>()

    fun addPins(host: String, sha256Pins: Set<String>) {
        pins[host.lowercase()] = sha256Pins
    }

    fun isPinned(host: String): Boolean = pins.containsKey(host.lowercase())

    fun pinOf(certificate: X509Certificate): String =
        "sha256/" + Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(certificate.publicKey.encoded))

    fun verify(host: String, chain: List<X509Certificate>): Boolean {
        val expected = pins[host.lowercase()] ?: return true
        return chain.any { pinOf(it) in expected }
    }
}
