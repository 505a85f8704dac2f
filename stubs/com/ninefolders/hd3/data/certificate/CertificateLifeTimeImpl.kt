// Stand-in for the maker's core library (com.ninefolders.hd3.data.certificate.CertificateLifeTimeImpl): a certificate is expired once its notAfter time has passed.
package com.ninefolders.hd3.data.certificate

import com.ninefolders.hd3.domain.certificatge.CertificateLifeTime

class CertificateLifeTimeImpl : CertificateLifeTime {
    override fun isExpired(notAfterMillis: Long, nowMillis: Long): Boolean = nowMillis > notAfterMillis
}
