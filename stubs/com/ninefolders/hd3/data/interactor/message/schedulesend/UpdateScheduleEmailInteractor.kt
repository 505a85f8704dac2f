// Stand-in for the maker's core library (com.ninefolders.hd3.data.interactor.message.schedulesend): moves a scheduled mail to another send time.
package com.ninefolders.hd3.data.interactor.message.schedulesend

import com.ninefolders.hd3.data.repository.ScheduleSendRepositoryImpl
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId

class UpdateScheduleEmailInteractor(private val factory: DomainFactory) {
    suspend operator fun invoke(item: ConversationItemId, scheduledTime: Long): Boolean {
        val repository = factory.scheduleSendRepository as? ScheduleSendRepositoryImpl ?: return false
        val serverId = item.serverId ?: return false
        val email = repository.getEmail(serverId) ?: return false
        if (scheduledTime <= System.currentTimeMillis()) return false
        repository.schedule(item.accountId, email.copy(scheduledTime = scheduledTime))
        return true
    }
}
