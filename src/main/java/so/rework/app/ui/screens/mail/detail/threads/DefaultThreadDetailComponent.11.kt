package so.rework.app.ui.screens.mail.detail.threads

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.accepting
import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.data.interactor.message.action.MeetingResponseInteractor
import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.meeting.UserMeetingNewTimeProposal
import com.ninefolders.hd3.domain.model.meeting.UserMeetingResponse
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.getString
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.ShowUiProgress
import so.rework.app.ui.screens.attachments.AttachmentActionComponent
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.WebActionComponent
import so.rework.app.ui.screens.calendar.NewTimeProposalAcceptListener
import so.rework.app.ui.screens.contacts.details.EntryMode
import so.rework.app.ui.screens.contacts.details.extension.toContact
import so.rework.app.ui.windows.AppRouter
import so.rework.app.ui.windows.ContactDetailWindowArg

class DefaultThreadDetailComponent(
    private val account: Account,
    private val appRouter: AppRouter
) : BaseComponent(), ThreadDetailComponent, AttachmentActionComponent,
    NewTimeProposalAcceptListener, WebActionComponent {
    private lateinit var _showProgress: MutableStateFlow<ShowUiProgress>

    private fun meetingAccept(mailId: ConversationItemId, comment: String? = null, notSend: Boolean = false) {
        coroutineScope.launch {
            _showProgress.emit(ShowUiProgress.AcceptMeet)
            val param = MeetingResponseInteractor.Param(
                UserMeetingResponse.Accept, comment, null, notSend
            )
            val result = MeetingResponseInteractor(ServiceLocator).invoke(mailId.rawId, param)
            if (!result) {
                return@launch
            }
            _showProgress.emit(ShowUiProgress.Hide)
            requestCalendarSync(account)
        }
    }

    private fun meetingTentative(
        mailId: ConversationItemId,
        message: String? = null,
        newTimeProposal: UserMeetingNewTimeProposal? = null,
        notSend: Boolean = false
    ) {
        coroutineScope.launch {
            _showProgress.emit(ShowUiProgress.TentativeMeet)
            val param = MeetingResponseInteractor.Param(
                UserMeetingResponse.Tentative, message, newTimeProposal, notSend
            )
            val result = MeetingResponseInteractor(ServiceLocator).invoke(mailId.rawId, param)
            if (!result) {
                return@launch
            }
            _showProgress.emit(ShowUiProgress.Hide)
            requestCalendarSync(account)
        }
    }

    private fun meetingDecline(
        mailId: ConversationItemId,
        message: String? = null,
        newTimeProposal: UserMeetingNewTimeProposal? = null,
        notSend: Boolean = false
    ) {
        coroutineScope.launch {
            _showProgress.emit(ShowUiProgress.DeclineMeet)
            val param = MeetingResponseInteractor.Param(
                UserMeetingResponse.Decline, message, newTimeProposal, notSend
            )
            val result = MeetingResponseInteractor(ServiceLocator).invoke(mailId.rawId, param)
            if (!result) {
                return@launch
            }
            _showProgress.emit(ShowUiProgress.Hide)
            requestCalendarSync(account)
        }
    }

    override fun onAddressClick(address: Address) {
        coroutineScope.launch(Dispatchers.Main) {
            appRouter.showContactDetail(
                ContactDetailWindowArg(account, address.toContact(), EntryMode.UnknownContact)
            )
        }
    }

    override fun onLoadingStarted(uiProgress: ShowUiProgress) {
        coroutineScope.launch {
            _showProgress.emit(uiProgress)
            val text = getString(Res.string.accepting)
            GlobalBroker.publish(
                EventNotification.ShowToastMessage(
                    text,
                    ScreenType(AppPane.MailPane)
                )
            )
        }
    }

    override fun onLoadingFinished() {
        coroutineScope.launch {
            _showProgress.emit(ShowUiProgress.Hide)
        }
    }
}
