// Stand-in for the maker's core library (com.ninefolders.hd3.domain.certificatge.CertificateLifeTime).
package com.ninefolders.hd3.domain.certificatge

interface CertificateLifeTime {
    fun isExpired(notAfterMillis: Long, nowMillis: Long = System.currentTimeMillis()): Boolean
}
