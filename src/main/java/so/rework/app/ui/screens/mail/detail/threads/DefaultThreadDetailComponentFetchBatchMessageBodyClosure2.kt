/*
 * Fetches message bodies for a thread batch. Scheduled conversations go first, one at a time in
 * list order, and each successful schedule-send fetch triggers a body refresh on the component.
 * Regular conversations are then resolved to messages and fetched in one call, with the result
 * emitted to the component's body-fetching flow.
 */
package so.rework.app.ui.screens.mail.detail.threads

import com.ninefolders.hd3.data.interactor.message.FetchBodyInteractor
import com.ninefolders.hd3.data.interactor.message.schedulesend.FetchScheduleBodyInteractor
import com.ninefolders.hd3.domain.model.virtual.Conversation
import kotlinx.coroutines.CoroutineScope
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.BodyFetching

internal class DefaultThreadDetailComponentFetchBatchMessageBodyClosure2(
    private val schedules: List<Conversation>,
    private val conversations: List<Conversation>,
    private val component: DefaultThreadDetailComponent
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        schedules.forEach {
            val fetchScheduleBodyInteractor = FetchScheduleBodyInteractor(ServiceLocator)
            val scheduleSendFetched = fetchScheduleBodyInteractor.invoke(it.id)

            if (scheduleSendFetched) {
                component.refreshMessageBody(it.id)
            }
        }

        // With no regular conversations this returns early, so nothing is emitted to
        // _bodyFetching.
        if (conversations.isEmpty()) {
            return
        }

        //todo 확인 필요
        val fetchBodyUseCase = FetchBodyInteractor(ServiceLocator)
        // mapNotNull drops ids the repository cannot resolve, so three conversations with one
        // missing message yield a batch of two.
        val messages = conversations.mapNotNull {
            component.conversationRepository.getMessage(it.id.rawId)
        }
        val fetched = fetchBodyUseCase.invoke(messages)
        if (fetched) {
            component._bodyFetching.emit(BodyFetching.InProgress)
        } else {
            component._bodyFetching.emit(BodyFetching.NotStarted)
        }
    }
}
