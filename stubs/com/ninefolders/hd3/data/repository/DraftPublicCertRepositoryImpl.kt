// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.DraftPublicCertRepositoryImpl): recipients' public certificates gathered for a draft that is sent encrypted, in memory.
package com.ninefolders.hd3.data.repository

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.repository.DraftPublicCertRepository
import java.util.concurrent.ConcurrentHashMap

class DraftPublicCertRepositoryImpl(
    private val factory: DomainFactory,
) : DraftPublicCertRepository {
    private val certs = ConcurrentHashMap<Long, ConcurrentHashMap<String, ByteArray>>()

    fun put(draftId: Long, emailAddress: String, certificate: ByteArray) {
        certs.getOrPut(draftId) { ConcurrentHashMap() }[emailAddress.lowercase()] = certificate
    }

    fun get(draftId: Long, emailAddress: String): ByteArray? = certs[draftId]?.get(emailAddress.lowercase())

    fun getAll(draftId: Long): Map<String, ByteArray> = certs[draftId]?.toMap().orEmpty()

    fun missing(draftId: Long, recipients: Collection<String>): List<String> =
        recipients.filter { get(draftId, it) == null }

    fun clear(draftId: Long) {
        certs.remove(draftId)
    }
}
