package so.rework.app.ui.screens.mail.detail.threads

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.feedback_thumbs_down
import app.rendavan.desktop.desktop.generated.resources.feedback_thumbs_up
import app.rendavan.desktop.desktop.generated.resources.feedback_title
import app.rendavan.desktop.desktop.generated.resources.submit
import com.ninefolders.hd3.domain.manager.IExternalImageAlwaysChecker
import com.ninefolders.hd3.domain.model.analytics.AnalyticsAction
import com.ninefolders.hd3.domain.model.virtual.Conversation
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import com.rework.foundation.model.ai.AiFeedBack
import com.rework.foundation.model.ai.FeedbackType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.getString
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.ShowBlockedImage
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.screens.attachments.AttachmentActionComponent
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.WebActionComponent
import so.rework.app.ui.screens.base.view.dialog.FeedbackDialogView
import so.rework.app.ui.screens.calendar.NewTimeProposalAcceptListener

class DefaultThreadDetailComponent(
) : BaseComponent(), ThreadDetailComponent, AttachmentActionComponent, NewTimeProposalAcceptListener,
    WebActionComponent {

    private val preferenceRepository: PreferenceRepository = ServiceLocator.preferenceRepository
    private val externalImageAlwaysChecker: IExternalImageAlwaysChecker = ServiceLocator.externalImageAlwaysChecker
    private val _selectFromSearch = MutableStateFlow(false)
    private val _aiShowSummary = MutableStateFlow(true)
    private var conversation = Conversation.EMPTY
    private var selectionChildId: ConversationItemId? = null

    override fun trackBodyScroll(yPos: Int, delta: Int, totalBodyHeight: Int) {
        if (delta == 0) return
        val messageId = conversation.internetMessageId
        if (messageId.isNullOrEmpty()) return
        ServiceLocator.analyticsManager.tracking(
            AnalyticsAction.MessageBodyScroll(
                messageId,
                yPos,
                delta,
                totalBodyHeight,
            ),
        )
    }

    override suspend fun sendFeedback(
        feedbackType: FeedbackType,
        id: ConversationItemId,
        feedback: AiFeedBack,
    ): Boolean? {
        val title = when (feedback) {
            AiFeedBack.ThumbsUp -> {
                getString(Res.string.feedback_thumbs_up)
            }
            AiFeedBack.ThumbsDown -> {
                getString(Res.string.feedback_thumbs_down)
            }
        }

        val feedbackView = FeedbackDialogView()
        val dialogInfo = DialogInfo(
            title = StringValue(text = getString(Res.string.feedback_title)),
            content = StringValue(text = title),
            okMessage = Res.string.submit,
            isCancelable = false,
            contentView = feedbackView,
        )

        val action = showUserActionDialogAndWait(dialogInfo)
        if (action != DialogUserAction.Ok) {
            return false
        }

        return withContext(Dispatchers.IO) {
            ServiceLocator.aiService.sendFeedbackRequest(
                feedbackType = feedbackType,
                conversationId = id,
                rating = feedback,
                comment = feedbackView.getComment(),
            ).getOrNull()
        }
    }

    override fun updateShowSummary(showSummary: Boolean) {
        getCoroutineScope().launch {
            _aiShowSummary.emit(showSummary)
        }
    }

    override fun moveToPage(conv: Conversation) {
        selectionChildId = conv.id
        getWebComponent().moveTo(conv)
        getCoroutineScope().launch {
            _selectFromSearch.emit(false)
        }
    }

    override suspend fun moveToConversation(conv: Conversation) {
        conversation = conv
        selectionChildId = conv.id
        withContext(Dispatchers.IO) {
            _selectFromSearch.emit(false)
            loadConversation(conv)
        }

        updateNavigationIndicator(conv.id.rawId)
    }

    override fun isAllowImageSender(senderEmail: String): ShowBlockedImage {
        if (preferenceRepository.isDisplayImagesFromSender(senderEmail)) {
            return ShowBlockedImage.AlwaysShow
        }

        val isKnownUser = externalImageAlwaysChecker.isAlwaysShow(senderEmail)
        return if (isKnownUser && preferenceRepository.isKnownAlwaysShowExternalResources()) {
            ShowBlockedImage.ShowImage
        } else if (!isKnownUser) {
            if (preferenceRepository.isUnknownAlwaysShowExternalResources()) {
                ShowBlockedImage.AlwaysShow
            } else {
                ShowBlockedImage.Blocked
            }
        } else {
            ShowBlockedImage.Blocked
        }
    }

    override fun addAllowedSender(senderEmail: String) {
        preferenceRepository.addDisplayImagesFromSender(senderEmail)
    }
}
