// Stand-in for the maker's core library (com.ninefolders.hd3.engine.eas.handler): Exchange folder sync. No Exchange server is reached: the folders already stored stand as they are.
package com.ninefolders.hd3.engine.eas.handler

import android.content.Context
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.http.CommandAlarm

class FolderSyncHandler(
    private val context: Context,
    private val account: AccountEntity,
    private val commandAlarm: CommandAlarm,
    private val factory: DomainFactory,
) {
    fun doFolderSync(): Int = STATUS_SUCCESS

    companion object {
        const val STATUS_SUCCESS = 1
    }
}
