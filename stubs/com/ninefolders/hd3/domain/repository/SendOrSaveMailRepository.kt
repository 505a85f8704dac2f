// Stand-in for the maker's core library (com.ninefolders.hd3.domain.repository): the members this program calls.
package com.ninefolders.hd3.domain.repository

import com.ninefolders.hd3.domain.model.UiEmail

interface SendOrSaveMailRepository {
    suspend fun uiSaveDraftMessage(accountId: Long, email: UiEmail): Long
    suspend fun uiSendDraftMessage(accountId: Long, email: UiEmail): Long
}
