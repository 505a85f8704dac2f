package so.rework.app.ui.screens.mail.detail.threads

import android.net.MailTo
import androidx.compose.runtime.internal.StabilityInferred
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.activate
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.data.interactor.message.EmlMessageDownloadInteractor
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.manager.FileManager
import com.ninefolders.hd3.domain.model.ComposeType
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.model.virtual.MeetingViewData
import com.ninefolders.hd3.domain.repository.AttachmentRepository
import com.ninefolders.hd3.domain.repository.ConversationRepository
import com.ninefolders.hd3.utils.PackedString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.data.ServiceLocator
import so.rework.app.system.OpenUrlInBrowserUseCase
import so.rework.app.ui.screens.attachments.AttachmentActionComponent
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.DialogComponent
import so.rework.app.ui.screens.base.component.WebActionComponent
import so.rework.app.ui.screens.calendar.NewTimeProposalAcceptListener
import so.rework.app.ui.screens.calendar.details.MeetingResponseAction
import so.rework.app.ui.screens.calendar.details.MeetingResponseType
import so.rework.app.ui.screens.calendar.details.MeetingResponseValue
import so.rework.app.ui.screens.cloudstorage.CloudType
import so.rework.app.ui.screens.mail.detail.DetailDialogConfig
import so.rework.app.ui.windows.AppRouter
import so.rework.app.ui.windows.ComposeWindowArg
import so.rework.app.ui.windows.EmailDetailInfoWindowArg

@StabilityInferred(parameters = 0)
class DefaultThreadDetailComponent internal constructor(
    private val openUrlInBrowserUseCase: OpenUrlInBrowserUseCase,
    private val fileManager: FileManager,
    private val conversationRepository: ConversationRepository,
    private val attachmentRepository: AttachmentRepository,
    private val appRouter: AppRouter,
    componentContext: ComponentContext,
    private val account: Account,
    private val subject: StateFlow<String>,
) : BaseComponent(componentContext),
    ThreadDetailComponent,
    AttachmentActionComponent,
    NewTimeProposalAcceptListener,
    WebActionComponent {

    private val _isOptimizeEnabled = MutableStateFlow(false)

    private val dialogNavigation = SlotNavigation<DetailDialogConfig>()

    override val dialog: Value<ChildSlot<*, DialogComponent>> =
        childSlot(
            source = dialogNavigation,
            initialConfiguration = {
                DetailDialogConfig.None
            },
            handleBackButton = true,
            key = "DialogSlot",
            childFactory = { config: DetailDialogConfig, childComponentContext: ComponentContext ->
                mailDialogChildCreator(config, childComponentContext)
            },
        )

    private fun attachmentListChanged(messageId: Long) {
        getCoroutineScope().launch(Dispatchers.IO) {
            val attachments = attachmentRepository.getAttachmentList(messageId)
            withContext(Dispatchers.Main) {
                updateAttachmentList(messageId, attachments)
            }
        }
    }

    override fun onAttachmentSaveAsDirectCloud(attachment: Attachment) {
        uploadAttachmentToCloudStorage(attachment, CloudType.DIRECT_CLOUD)
    }

    override fun openUrlInBrowser(destinationUrl: String?) {
        if (destinationUrl == null) {
            return
        }
        // Phone links are ignored.
        if (destinationUrl.startsWith("tel:")) {
            return
        }
        if (destinationUrl.startsWith("mailto:")) {
            val mailTo = MailTo.parse(destinationUrl)
            val to = Address.parse(mailTo.to).toList()
            val arg = ComposeWindowArg(
                ComposeType.New,
                false,
                -1L,
                account.id,
                to = to,
                subject = mailTo.subject ?: "",
            )

            appRouter.showCompose(arg)
            return
        }

        openUrlInBrowserUseCase(destinationUrl)
    }

    override fun onMarkAsReadOrUnread() {
    }

    private fun isOptimizeEnabled() {
        getBrowser()?.mainFrame()?.ifPresent { frame ->
            handleOptimizeEnabled(frame)
        }
    }

    override fun disabledAutoFit() {
        val browser = getBrowser() ?: return
        if (browser.isClosed) {
            return
        }

        browser.mainFrame()?.ifPresent { frame ->
            handleDisabledAutoFit(frame)
        }

        getCoroutineScope().launch {
            _isOptimizeEnabled.emit(false)
        }
    }

    override suspend fun onSaveAsEML(emailId: ConversationItemId, subject: String): SaveAsFile? {
        val domainFactory = ServiceLocator as DomainFactory
        val interactor = EmlMessageDownloadInteractor(domainFactory)
        val param = EmlMessageDownloadInteractor.Param(
            accountId = account.id,
            messageId = emailId.rawId,
            filename = subject,
        )
        val emlFile = interactor(param)
        val fileBytes = emlFile?.newBufferedInputStream()?.use { it.readBytes() } ?: return null
        val destinationDir = getDownloadPath()

        val fileName = fileManager.normalizeName(subject)
        val saveAsFile = SaveAsFile(
            fileBytes = fileBytes,
            fileName = fileName,
            extension = "eml",
            destinationDir = destinationDir,
        )

        return saveAsFile
    }

    override fun showExternalResources(alwaysTrust: Boolean) {
    }

    override fun responseMeeting(
        rawId: ConversationItemId,
        type: Int,
        meetingResponseAction: Int,
    ) {
        when (type) {
            0 -> {
                meetingAccept(rawId, isSilent = meetingResponseAction == MeetingResponseAction.DoNotSend.raw)
            }

            1 -> {
                meetingTentative(rawId, isSilent = meetingResponseAction == MeetingResponseAction.DoNotSend.raw)
            }

            2 -> {
                meetingDecline(rawId, isSilent = meetingResponseAction == MeetingResponseAction.DoNotSend.raw)
            }
        }
    }

    override fun meetingRemove() {
        TODO("Not yet implemented")
    }

    override fun showMeetingResponseCommentDialog(rawId: ConversationItemId, type: Int) {
        val meetingResponseType = MeetingResponseType.entries.getOrNull(type) ?: return

        getCoroutineScope().launch {
            val configuration = DetailDialogConfig.MeetingEditTheResponseConfig(
                rawId,
                MeetingResponseValue(meetingResponseType, MeetingResponseAction.SendComment, null),
            )

            dialogNavigation.activate(configuration)
        }
    }

    override fun showMeetingResponseNewTimeProposeDialog(
        rawId: ConversationItemId,
        type: Int,
        messageId: Int,
    ) {
        getCoroutineScope().launch {
            showNewTimeProposeDialog(type, messageId, rawId)
        }
    }

    override fun acceptNewTimeProposal(rawId: ConversationItemId, type: Int, messageId: Int) {
        getCoroutineScope().launch {
            val message = conversationRepository.getMessage(messageId.toLong()) ?: return@launch
            MeetingViewData.create(ServiceLocator.stringManager, message.meetingInfo) ?: return@launch
            val meetingInfo = PackedString(message.meetingInfo)
            val isCalDav = account.isImap || account.isSupportCalDAV
            acceptNewTimeProposal(messageId, meetingInfo, isCalDav)
        }
    }

    override fun showMessageDetails(emailId: ConversationItemId) {
        val arg = EmailDetailInfoWindowArg(accountId = emailId.accountId, messageId = emailId.rawId)
        appRouter.showEmailDetailInfo(arg)
    }
}
