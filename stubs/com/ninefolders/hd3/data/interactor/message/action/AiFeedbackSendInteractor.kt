// Stand-in for the maker's core library (com.ninefolders.hd3.data.interactor.message.action): keeps the user's feedback on an AI summary of a message.
package com.ninefolders.hd3.data.interactor.message.action

import com.ninefolders.hd3.data.message.MailStore
import com.ninefolders.hd3.domain.DomainFactory
import com.rework.foundation.model.ai.AiFeedBack
import com.rework.foundation.model.ai.FeedbackType

class AiFeedbackSendInteractor(private val factory: DomainFactory) {
    suspend operator fun invoke(type: FeedbackType, messageId: Long, feedback: AiFeedBack?, comment: String): Boolean {
        if (MailStore.messages[messageId] == null) return false
        if (type == FeedbackType.Summary && MailStore.aiSummaries[messageId] == null) return false
        if (feedback == null) MailStore.aiFeedbacks.remove(messageId) else MailStore.aiFeedbacks[messageId] = feedback
        return true
    }
}
