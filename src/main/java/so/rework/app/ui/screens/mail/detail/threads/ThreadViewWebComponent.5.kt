package so.rework.app.ui.screens.mail.detail.threads

import androidx.compose.runtime.internal.StabilityInferred
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.entity.CategoryEntity
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.SystemLabel
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Conversation
import com.ninefolders.hd3.domain.model.virtual.hasImportant
import com.ninefolders.hd3.domain.repository.CategoryRepository
import com.teamdev.jxbrowser.js.JsAccessible
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.getString
import so.rework.app.extension.orderCategory
import so.rework.app.extension.displayName
import so.rework.app.ui.model.ExtractedEventData
import so.rework.app.ui.model.threads.Thread
import so.rework.app.ui.model.threads.escape
import so.rework.app.ui.model.toolbar.EmailToolbarAction
import so.rework.app.ui.model.toolbar.EmailToolbarId
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.windows.AppRouter

@StabilityInferred(parameters = 0)
class ThreadViewWebComponent(
    private val appRouter: AppRouter,
    private val screenType: ScreenType,
    private val categoryRepository: CategoryRepository
) : BaseComponent() {

    private suspend fun createThreadInfo(account: Account, messages: List<Conversation>): Thread.ThreadInfo? {
        if (!account.isGmail) return null

        val categoryIds = messages.flatMap { CategoryEntity.getCategoryIndexList(it.categoryIndex) }.distinct()
        val categories = categoryRepository.getCategories(categoryIds).map { it.toUiMapper() }
        val isImportant = categories.hasImportant()
        val visibleCategories = categories.filter { SystemLabel.isShowLabelInDetail(it.syncId) }
            .orderCategory()

        val labels = visibleCategories.mapNotNull { label ->
            val systemLabel = SystemLabel.toLabel(label.syncId)
            val isSystemCategory = systemLabel?.isSystem ?: false
            val backgroundColor = if (label.color != 0 && !isSystemCategory) {
                "#" + String.format("%06X", label.color and 0xFFFFFF)
            } else {
                "#efefef"
            }

            val textColor = if (label.textColor != 0 && !isSystemCategory) {
                "#" + String.format("%06X", label.textColor and 0xFFFFFF)
            } else {
                "#000000"
            }

            val translateText = SystemLabel.toLabel(label.syncId)?.displayName?.let { resource ->
                getString(resource) ?: label.name
            } ?: label.name

            val labelId = translateText?.let {
                Thread.Label(
                    id = label.id,
                    name = it.escape(true) ?: "",
                    backgroundColor = backgroundColor,
                    textColor = textColor
                )
            }

            labelId
        }

        return Thread.ThreadInfo(labels, isImportant)
    }

    @JsAccessible
    fun sendAgain(emailId: String?) {
        if (emailId.isNullOrEmpty()) return
        coroutineScope.launch {
            val item = EmailToolbarAction(
                id = EmailToolbarId.SendAgain,
                shouldClose = true,
                targetConversationId = emailId.toLong()
            )
            actionItem(item, emailId)
        }
    }

    @JsAccessible
    fun newMail(emailId: String?) {
        if (emailId.isNullOrEmpty()) return
        coroutineScope.launch {
            val item = EmailToolbarAction(
                id = EmailToolbarId.NewEmailWithRecipients,
                shouldClose = true,
                targetConversationId = emailId.toLong()
            )
            actionItem(item, emailId)
        }
    }

    @JsAccessible
    fun setPriorityInbox(emailId: String, value: String) {
        val item = when (value) {
            "important" -> EmailToolbarAction(id = EmailToolbarId.ChangeToImportant, shouldClose = true)
            "other" -> EmailToolbarAction(id = EmailToolbarId.ChangeToOther, shouldClose = true)
            else -> null
        } ?: return

        coroutineScope.launch {
            actionItem(item, emailId)
        }
    }

    @JsAccessible
    fun addToEvent(emailId: String, eventId: String) {
        val thread = findThread(emailId) ?: return

        coroutineScope.launch {
            try {
                val actState = threadMessageState.value
                val extractedEventData =
                    ExtractedEventData.extractEventData(actState?.account, thread, eventId)

                if (extractedEventData != null) {
                    val account = threadMessageState.value?.account ?: return@launch
                    appRouter.addEventWithExtractedData(account, extractedEventData, screenType)
                }
            } catch (ex: Exception) {
                LogTimber.wtf(ex)
            }
        }
    }
}
