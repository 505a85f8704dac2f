// Stand-in for the maker's core library (com.ninefolders.hd3.data.service.handler.EngineInterface): what the sync workers ask of the Exchange engine.
package com.ninefolders.hd3.data.service.handler

import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.http.CommandAlarm

interface EngineInterface {
    val sendMailAction: SendMailAction
    val syncComplete: SyncComplete
    val urgencyAction: UrgencyAction
    val commandAlarm: CommandAlarm

    fun delayRequestPing(account: AccountEntity, delayMs: Long)
    fun delayRequestPing(account: AccountEntity, now: Boolean)
    fun modifyPing(account: AccountEntity, useFcm: Boolean)
    fun onActionChangeSyncMethod(push: Boolean)
    fun urgencyStop(stop: Boolean)
}
