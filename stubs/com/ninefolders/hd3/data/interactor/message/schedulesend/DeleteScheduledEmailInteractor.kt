// Stand-in for the maker's core library (com.ninefolders.hd3.data.interactor.message.schedulesend): cancels scheduled mails.
package com.ninefolders.hd3.data.interactor.message.schedulesend

import com.ninefolders.hd3.data.repository.ScheduleSendRepositoryImpl
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId

class DeleteScheduledEmailInteractor(
    private val domainFactory: DomainFactory,
    private val messageStateStore: Any? = null,
) {
    /** True when every item was a scheduled mail and got cancelled. */
    suspend operator fun invoke(itemIds: List<ConversationItemId>): Boolean {
        val repository = domainFactory.scheduleSendRepository as? ScheduleSendRepositoryImpl ?: return false
        if (itemIds.isEmpty()) return false
        return itemIds.map { id -> id.serverId?.let { repository.cancel(it) } ?: false }.all { it }
    }
}
