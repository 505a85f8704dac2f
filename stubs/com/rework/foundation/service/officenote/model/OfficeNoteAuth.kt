// Stand-in for the maker's core library (com.rework.foundation.service.officenote.model.OfficeNoteAuth): the office-note sign-in answer.
package com.rework.foundation.service.officenote.model

import kotlinx.serialization.Serializable

@Serializable
data class OfficeNoteAuthToken(
    val access_token: String,
    val refresh_token: String? = null,
    val expires_in: Long = 0L,
)

@Serializable
data class OfficeNoteAuth(
    val success: Boolean,
    val auth: OfficeNoteAuthToken? = null,
    val resultCode: Int = RESULT_CODE_SUCCESS,
) {
    companion object {
        const val RESULT_CODE_SUCCESS = 0
        const val RESULT_CODE_FAIL = 1
        const val REULST_INVALID_GRANT = 2
    }
}
