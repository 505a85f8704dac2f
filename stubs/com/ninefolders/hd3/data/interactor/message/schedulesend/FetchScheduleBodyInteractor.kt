// Stand-in for the maker's core library (com.ninefolders.hd3.data.interactor.message.schedulesend): whether a scheduled mail's content is at hand.
package com.ninefolders.hd3.data.interactor.message.schedulesend

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId

class FetchScheduleBodyInteractor(private val factory: DomainFactory) {
    suspend operator fun invoke(id: ConversationItemId): Boolean {
        val serverId = id.serverId ?: return false
        return factory.scheduleSendRepository.getEmail(serverId) != null
    }
}
