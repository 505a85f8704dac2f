// Stand-in for the maker's core library (com.rework.foundation.service.officenote.api): office-note service responses.
package com.rework.foundation.service.officenote.api

import kotlinx.serialization.Serializable

@Serializable
data class OfficeNotePagination(val has_next: Boolean = false, val next_cursor: String? = null)

@Serializable
data class OfficeNoteDocument(
    val uid: String,
    val title: String? = null,
    val updatedAt: String? = null,
    val thumbnail: String? = null,
    val owner: String? = null,
)

@Serializable
data class OfficeNoteSharedDocumentsResponse(
    val status: String? = null,
    val message: String? = null,
    val data: List<OfficeNoteDocument>? = null,
    val pagination: OfficeNotePagination = OfficeNotePagination(),
)

@Serializable
data class OfficeNoteDocumentsBookmarkResponse(
    val status: String? = null,
    val message: String? = null,
    val data: List<OfficeNoteDocument>? = null,
    val pagination: OfficeNotePagination = OfficeNotePagination(),
)

@Serializable
data class OfficeNoteWebShare(private val pageUuid: String, private val pageUrl: String, private val dueDate: String? = null) {
    fun getPageUuid(): String = pageUuid
    fun getPageUrl(): String = pageUrl
    fun getDueDate(): String? = dueDate
}

@Serializable
data class OfficeNotePageDetail(
    private val uuid: String,
    private val title: String? = null,
    private val text: String? = null,
    private val updatedAt: String? = null,
    private val thumbnail: String? = null,
) {
    fun getUuid(): String = uuid
    fun getTitle(): String? = title
    fun getText(): String? = text
    fun getUpdatedAt(): String? = updatedAt
    fun getThumbnail(): String? = thumbnail
}
