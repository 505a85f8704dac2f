// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.AppUpdateChecker): the members this program calls.
package com.ninefolders.hd3.domain.manager

import kotlinx.coroutines.flow.StateFlow

interface AppUpdateChecker {
    val showUpdateUi: StateFlow<Boolean>
    val showUpdateVersionUi: StateFlow<Boolean>
    suspend fun updateCheck(): Boolean
    suspend fun checkUpdateDialog(force: Boolean)
}
