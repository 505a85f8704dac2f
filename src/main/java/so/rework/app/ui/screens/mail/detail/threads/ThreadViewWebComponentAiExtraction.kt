/*
 * Answers a web page's request for a message's AI extraction. The extraction is fetched, then
 * combined with the message's addresses, its ignored task and event ids and the user's extraction
 * settings, and turned into JSON. The JSON is handed to a named window function in the page's main
 * frame.
 */
package so.rework.app.ui.screens.mail.detail.threads

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.rework.foundation.model.ai.AiExtraction
import so.rework.app.ui.model.threads.AiThreadExtraction
import so.rework.app.ui.model.threads.Thread

internal suspend fun ThreadViewWebComponent.replyWithAiExtraction(
    component: ThreadDetailComponent,
    rawId: ConversationItemId,
    refresh: Boolean,
    thread: Thread.Message,
    returnFunctionName: String
) {
    // A null result, whatever its cause, yields only a failure object for the page.
    val extraction = component.requestAiExtraction(rawId, refresh)

    val json = if (extraction == null) {
        """
            {"success": false }
        """.trimIndent()
    } else {
        // Sender first, then To, Cc and Reply-To; this is a plain list, so an address that appears
        // twice stays twice.
        val emails = mutableListOf<Thread.Address>().apply {
            add(thread.fromAddr)
            addAll(thread.toList)
            addAll(thread.ccList)
            addAll(thread.replyTo)
        }

        // The ignored task and event ids for this message feed both the extraction results and the
        // status below.
        val (ignoredTaskIds, ignoredEventIds) = messageRepository.getUnifiedIgnoreItemIds(rawId.rawId)

        val config = preferenceRepository.aiExtractionConfig
        // Empty when no thread state or account is loaded.
        val meEmails = threadMessageState.value?.account?.emailWithAlias.orEmpty()

        val extractionResults = AiThreadExtraction.Extraction.create(
            useV2 = true,
            emails = emails,
            unifiedIgnoreTasks = ignoredTaskIds,
            unifiedIgnoreEvents = ignoredEventIds,
            data = extraction,
            showReceiptInfo = config.useInfo,
            shippingTrackingMail = config.useTracking,
            meEmails = meEmails,
            this::findUser,
        )

        val status = AiExtraction.toStatus(
            extraction = extraction,
            unifiedInfoIgnoreTasks = ignoredTaskIds,
            unifiedInfoIgnoreEvents = ignoredEventIds,
        )

        Thread.AiExtraction(
            status.toWeb(),
            extractionResults,
            thread.aiExtractionFeedback,
        ).toJson()
    }

    // Copied once so the closed check and the frame call use the same browser; if the browser is
    // closed, no reply is sent.
    val browser = browser
    if (!browser.isClosed) {
        browser.mainFrame().ifPresent { frame ->
            try {
                frame.executeJavaScript(
                    "window.${returnFunctionName}(`${json.replaceBackQuote()}`)"
                ) {}
            } catch (e: Exception) {
                LogTimber.wtf(e)
            }
        }
    }
}
