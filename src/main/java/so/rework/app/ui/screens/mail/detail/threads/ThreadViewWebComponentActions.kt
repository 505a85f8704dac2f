/*
 * Connects the thread page in a JxBrowser frame with the thread detail component. Some functions
 * report a changed email field to the page through notifyEmailChanged as a small JSON object.
 * Others pass a component result back to a named JavaScript function on the page, either directly
 * through replyToJavaScript or by way of refreshExtraction. loadFileIcon and requestAiSummary drop
 * their reply when the browser has closed.
 */
package so.rework.app.ui.screens.mail.detail.threads

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.model.virtual.Conversation
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.rework.foundation.model.ai.AiFeedBack
import com.rework.foundation.model.ai.FeedbackType
import com.teamdev.jxbrowser.frame.Frame
import org.json.JSONObject
import so.rework.app.extension.toConciseSummary
import so.rework.app.extension.toDetailSummary
import so.rework.app.ui.model.threads.Thread

internal suspend fun ThreadViewWebComponent.updateFlagged(emailId: String, state: Boolean) {
    // Flagged is sent as 1 or 0, while read below is sent as a boolean: true gives {"flagged":1}
    // here but {"read":true} there.
    notifyEmailChanged(emailId, JSONObject().put("flagged", if (state) 1 else 0).toString())
}

internal suspend fun ThreadViewWebComponent.setReadAction(emailId: String, state: Boolean) {
    notifyEmailChanged(emailId, JSONObject().put("read", state).toString())
}

internal fun ThreadViewWebComponent.showDraftInEditor(draft: Conversation) {
    // Does nothing when threadComponent holds nothing or has no openDraft set.
    threadComponent.get()?.openDraft?.invoke(draft)
}

internal fun returnJavaScriptResultLambda(result: Boolean, message: String?, returnFunctionName: String, frame: Frame) {
    // In org.json, putting null removes the key, so JSONObject.NULL keeps it present: (true, null)
    // gives {"result":true,"message":null}.
    val json = JSONObject().put("result", result).put("message", message ?: JSONObject.NULL).toString()
    replyToJavaScript(frame, returnFunctionName, json)
}

/** Answers the page with the kind of icon a file name calls for: its extension. */
internal fun loadFileIcon(filename: String, owner: ThreadViewWebComponent, returnFunctionName: String?) {
    // Without a callback name there is nothing to answer, so the function returns before any work.
    val name = returnFunctionName ?: return
    // The extension is the text after the last dot, lower-cased, or empty when there is no dot:
    // "Report.PDF" gives "pdf", "a.tar.gz" gives "gz", "README" gives "".
    val extension = filename.substringAfterLast('.', "").lowercase()
    val json = JSONObject().put("file_name", filename).put("extension", extension).toString()
    if (owner.browser.isClosed) return
    owner.browser.mainFrame().ifPresent { frame -> replyToJavaScript(frame, name, json) }
}

internal fun showMessageDetails(component: ThreadDetailComponent, id: ConversationItemId) {
    component.showMessageDetails(id)
}

internal suspend fun saveEmailAsync(
    component: ThreadDetailComponent,
    id: ConversationItemId,
    item: Thread.Message,
    owner: ThreadViewWebComponent,
) {
    // When onSaveAsEML gives null, nothing is emitted.
    val file = component.onSaveAsEML(id, item.subject) ?: return
    owner._saveAsFile.emit(file)
}

internal suspend fun requestAiExtraction(
    component: ThreadDetailComponent,
    rawId: ConversationItemId,
    refresh: Boolean,
    message: Thread.Message,
    owner: ThreadViewWebComponent,
    returnFunctionName: String,
) {
    val extraction = component.requestAiExtraction(rawId, refresh)
    // The reply to the page is left to refreshExtraction, which gets the callback name.
    owner.refreshExtraction(message, rawId, extraction, message.id, returnFunctionName)
}

internal suspend fun requestAiSummary(
    component: ThreadDetailComponent,
    rawId: ConversationItemId,
    refresh: Boolean,
    message: Thread.Message,
    owner: ThreadViewWebComponent,
    returnFunctionName: String,
) {
    val summary = component.requestAiSummary(rawId, refresh)
    // Missing parts become empty strings, so the page always receives both summary fields.
    val json = Thread.AiSummary(
        conciseSummary = summary.toConciseSummary() ?: "",
        detailedSummary = summary.toDetailSummary() ?: "",
        lang = null,
    ).toJson()
    // The check comes after the suspending request, because the browser may have closed while it
    // ran.
    if (owner.browser.isClosed) return
    owner.browser.mainFrame().ifPresent { frame -> replyToJavaScript(frame, returnFunctionName, json) }
    LogTimber.d("ai summary for %s", message.id)
}

internal suspend fun requestAiSummaryFeedback(
    component: ThreadDetailComponent,
    rawId: ConversationItemId,
    feedback: AiFeedBack,
    owner: ThreadViewWebComponent,
    emailId: String,
) {
    // The page hears of the feedback only when sendFeedback reports success; otherwise its state
    // is left as it was.
    if (component.sendFeedback(FeedbackType.Summary, rawId, feedback)) {
        owner.notifyEmailChanged(emailId, JSONObject().put("ai_summary_feedback", feedback.value).toString())
    }
}

internal suspend fun requestAiExtractionFeedback(
    component: ThreadDetailComponent,
    rawId: ConversationItemId,
    feedback: AiFeedBack,
    owner: ThreadViewWebComponent,
    emailId: String,
) {
    if (component.sendFeedback(FeedbackType.Extraction, rawId, feedback)) {
        owner.notifyEmailChanged(emailId, JSONObject().put("ai_extraction_feedback", feedback.value).toString())
    }
}

private fun replyToJavaScript(frame: Frame, functionName: String, json: String) {
    try {
        // The JSON sits inside a JavaScript template literal and goes through replaceBackQuote
        // first, because an unescaped backtick would end the literal early. The empty lambda
        // ignores the script's result.
        frame.executeJavaScript("window.$functionName(`${json.replaceBackQuote()}`)") {}
    } catch (e: Exception) {
        // Any failure is logged and swallowed, so a reply never throws into its caller.
        LogTimber.wtf(e)
    }
}
