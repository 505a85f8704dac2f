// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.analytics): the members this program calls.
package com.ninefolders.hd3.domain.model.analytics

import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.ComposeType
import com.rework.foundation.model.ai.AiFeedBack
import com.rework.foundation.model.ai.FeedbackType

sealed class AnalyticsAction {
    data class AppLaunch(val totalFolderCount: Int, val totalMessageCount: Int) : AnalyticsAction()

    data class AppLifetime(val duration: Long) : AnalyticsAction()

    data class AppForeground(val totalFolderCount: Int, val totalMessageCount: Int) : AnalyticsAction()

    data object Login : AnalyticsAction()

    data object Logout : AnalyticsAction()

    data class FolderSelected(
        val folderName: String,
        val messageCount: Int,
        val inboxTabFilter: String? = null,
    ) : AnalyticsAction()

    data class MessageSelected(
        val folderName: String,
        val messageId: String,
        val bodyLength: Int,
        val isThread: Boolean = false,
    ) : AnalyticsAction()

    data class FolderListScroll(
        val name: String,
        val position: Int,
        val delta: Int,
        val totalFolderCount: Int,
    ) : AnalyticsAction()

    data class MessageListScroll(
        val folderName: String,
        val position: Int,
        val delta: Int,
        val messageCount: Int,
    ) : AnalyticsAction()

    data class MessageBodyScroll(
        val messageId: String,
        val yPos: Int,
        val delta: Int,
        val totalBodyHeight: Int,
    ) : AnalyticsAction()

    data class Search(val folderName: String, val keyword: String) : AnalyticsAction()

    data class InboxFilterTabClick(val panelName: String) : AnalyticsAction()

    data class NewEmail(val count: Int) : AnalyticsAction()

    data class SendMail(val composeType: ComposeType, val textBodySize: Int) : AnalyticsAction()

    data class SummaryClick(val messageId: String) : AnalyticsAction()

    data class ExtractionClick(val messageId: String) : AnalyticsAction()

    data class AiContact(
        val messageId: String,
        val receivedTime: Long,
        val type: String,
        val measureTimeMs: Long,
    ) : AnalyticsAction()

    data class AiExtraction(
        val messageId: String,
        val eventCount: Int,
        val taskCount: Int,
        val userAction: String,
        val receivedTime: Long,
        val measureTimeMs: Long,
    ) : AnalyticsAction()

    data class AiSummary(
        val messageId: String,
        val userAction: String,
        val receivedTime: Long,
        val measureTimeMs: Long,
    ) : AnalyticsAction()

    data class AiFeedback(
        val messageId: String,
        val feedbackType: FeedbackType,
        val feedback: AiFeedBack,
        val measureTimeMs: Long,
    ) : AnalyticsAction()

    data class DeleteEmail(val count: Int) : AnalyticsAction()

    data class MoveEmail(val count: Int, val targetFolder: String) : AnalyticsAction()

    data object AskAiAgentClick : AnalyticsAction()

    data class EmailSelectedFromAgent(val messageId: String) : AnalyticsAction()

    data class PanelClick(val panel: AppPane) : AnalyticsAction()

    data object ScheduleSend : AnalyticsAction()

    data object QuickAgentFabOpen : AnalyticsAction()

    data object QuickAgentWebClose : AnalyticsAction()

    data object QuickAgentExit : AnalyticsAction()

    data object QuickAgentShortcutOpen : AnalyticsAction()

    data object QuickAgentShortcutClose : AnalyticsAction()
}
