// Stand-in for the maker's core library (com.rework.foundation.service.officenote): the office-note service, kept in memory (no server).
package com.rework.foundation.service.officenote

import com.rework.foundation.service.officenote.api.OfficeNoteDocument
import com.rework.foundation.service.officenote.api.OfficeNoteDocumentsBookmarkResponse
import com.rework.foundation.service.officenote.api.OfficeNotePageDetail
import com.rework.foundation.service.officenote.api.OfficeNotePagination
import com.rework.foundation.service.officenote.api.OfficeNoteSharedDocumentsResponse
import com.rework.foundation.service.officenote.api.OfficeNoteWebShare
import com.rework.foundation.service.officenote.model.OfficeNoteAuth
import com.rework.foundation.service.officenote.model.OfficeNoteAuthToken
import java.util.concurrent.ConcurrentHashMap

enum class OfficeNoteError { Unauthorized, NotFound, Network, Unknown }

class OfficeNoteException(val error: OfficeNoteError, message: String? = null) : Exception(message ?: error.name) {
    val msg: String? get() = message
}

class OfficeNoteManager(val authUrl: String, val apiUrl: String) {
    private val companyDocuments = ConcurrentHashMap<String, OfficeNoteDocument>()
    private val publicDocuments = ConcurrentHashMap<String, OfficeNoteDocument>()
    private val bookmarks = ConcurrentHashMap<String, OfficeNoteDocument>()
    private val shares = ConcurrentHashMap<String, OfficeNoteWebShare>()
    private val pages = ConcurrentHashMap<String, OfficeNotePageDetail>()
    private val pageSize = 30
    private val users = ConcurrentHashMap<String, String>()

    fun registerUser(userId: String, password: String) {
        users[userId.trim().lowercase()] = password
    }

    suspend fun getAccessToken(userId: String, password: String): OfficeNoteAuth {
        val known = users[userId.trim().lowercase()]
            ?: return OfficeNoteAuth(false, null, OfficeNoteAuth.REULST_INVALID_GRANT)
        if (known != password) return OfficeNoteAuth(false, null, OfficeNoteAuth.REULST_INVALID_GRANT)
        val token = java.util.UUID.nameUUIDFromBytes("$userId:$authUrl".toByteArray()).toString()
        return OfficeNoteAuth(true, OfficeNoteAuthToken(token, null, 3600L))
    }

    fun addDocument(document: OfficeNoteDocument, company: Boolean = true, bookmarked: Boolean = false) {
        (if (company) companyDocuments else publicDocuments)[document.uid] = document
        if (bookmarked) bookmarks[document.uid] = document
    }

    fun addPage(page: OfficeNotePageDetail) {
        pages[page.getUuid()] = page
    }

    private fun check(accessToken: String?) {
        if (accessToken.isNullOrEmpty()) throw OfficeNoteException(OfficeNoteError.Unauthorized)
    }

    private fun <T> pageOf(all: Collection<OfficeNoteDocument>, cursor: String?, build: (List<OfficeNoteDocument>, OfficeNotePagination) -> T): T {
        val sorted = all.sortedBy { it.uid }
        val from = cursor?.toIntOrNull() ?: 0
        val to = (from + pageSize).coerceAtMost(sorted.size)
        val next = if (to < sorted.size) to.toString() else null
        return build(sorted.subList(from.coerceAtMost(to), to), OfficeNotePagination(next != null, next))
    }

    suspend fun getSharedCompanyDocuments(accessToken: String?, nextCursor: String?): OfficeNoteSharedDocumentsResponse {
        check(accessToken)
        return pageOf(companyDocuments.values, nextCursor) { d, p -> OfficeNoteSharedDocumentsResponse(null, null, d, p) }
    }

    suspend fun getSharedPublicDocuments(accessToken: String?, nextCursor: String?): OfficeNoteSharedDocumentsResponse {
        check(accessToken)
        return pageOf(publicDocuments.values, nextCursor) { d, p -> OfficeNoteSharedDocumentsResponse(null, null, d, p) }
    }

    suspend fun getDocumentsBookmark(accessToken: String?, nextCursor: String?): OfficeNoteDocumentsBookmarkResponse {
        check(accessToken)
        return pageOf(bookmarks.values, nextCursor) { d, p -> OfficeNoteDocumentsBookmarkResponse(null, null, d, p) }
    }

    suspend fun setWebShare(accessToken: String?, uid: String, dueDate: String?, share: Boolean): OfficeNoteWebShare? {
        check(accessToken)
        if (!share) {
            shares.remove(uid)
            return null
        }
        val web = OfficeNoteWebShare(uid, apiUrl.trimEnd('/') + "/share/" + uid, dueDate)
        shares[uid] = web
        return web
    }

    suspend fun getPageDetails(accessToken: String?, uid: String): OfficeNotePageDetail? {
        check(accessToken)
        return pages[uid]
    }
}
