// Stand-in for the maker's core library (com.ninefolders.hd3.data.service.SyncHandlerSynchronizer): decides whether an account syncs by push (Exchange ping) or by schedule.
package com.ninefolders.hd3.data.service

import com.ninefolders.hd3.data.repository.PeakScheduleRepositoryImpl
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.repository.PeakScheduleRepository

object SyncHandlerSynchronizer {
    fun isPushMode(peakScheduleRepository: PeakScheduleRepository, account: AccountEntity): Boolean {
        if (!account.isExchangeProtocolType) return false
        if (account.syncInterval != AccountEntity.SYNC_INTERVAL_PUSH) return false
        val schedules = peakScheduleRepository as? PeakScheduleRepositoryImpl ?: return true
        return schedules.currentInterval(account.id) == AccountEntity.SYNC_INTERVAL_PUSH
    }
}
