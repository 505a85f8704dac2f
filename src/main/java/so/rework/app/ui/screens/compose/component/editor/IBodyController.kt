/*
 * Declares what the compose window can ask of its message body editor. That covers reading the
 * body, quoted text and HTML; loading content from a full body, a draft or a referenced message;
 * applying formatting, links, images and signatures; and saving state. Events the editor raises
 * travel the other way, through OnBodyComposerInteractionListener attached with setListener.
 * setQuotedText and getQuotedHeader are suspend functions, so they must be called from a
 * coroutine.
 */
package so.rework.app.ui.screens.compose.component.editor

import android.net.Uri
import android.os.Bundle
import com.ninefolders.hd3.domain.model.ComposeDraft
import com.ninefolders.hd3.domain.model.ComposeType
import com.ninefolders.hd3.domain.model.InlineImage
import com.ninefolders.hd3.domain.model.SendAvailabilityItems
import com.ninefolders.hd3.domain.model.drive.CloudShareLink
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.ConversationMessage

interface IBodyController {
    /**
     * Names the part of the message that changed; fullHtmlData pairs the HTML with a set of these
     * values.
     */
    enum class BodyChanged {
        Body,
        QuotedBody,
    }

    /**
     * onSavedHtml takes an Int actionId, the same kind of parameter requestHtml takes.
     */
    interface OnBodyComposerInteractionListener {
        /**
         * Nullable, so a listener may have no account to give.
         */
        val currentAccount: Account?
        fun onSavedHtml(actionId: Int)
        fun onInlinePhotoResized(uri: Uri?)
        fun showAvailabilityTimePicker(dateTimeTableJson: String?)
    }

    val isUseEditingContent: Boolean
    val dataFromJs: ComposeDraft
    /**
     * Nullable; when present, it holds the HTML and the parts that changed.
     */
    val fullHtmlData: Pair<String, Set<BodyChanged>>?
    val dataFromCache: ComposeDraft?
    val nBody: String?
    val quotedTextIfIncluded: String?
    val quotedText: String?
    val editableText: String?
    val contentsForSaveState: String?
    val composeMode: ComposeType
    val isBodyChanged: Boolean
    val isQuotedChanged: Boolean
    val isEnableSignature: Boolean
    val isRichEditor: Boolean

    /**
     * Has an empty default body, so an implementation that raises no events need not override it.
     */
    fun setListener(listener: OnBodyComposerInteractionListener?) {}
    fun updateBody()
    /**
     * Unlike the overload above it, this one is handed the new body text.
     */
    fun updateBody(body: String)
    fun sendAvailability(sendAvailabilityItems: SendAvailabilityItems?)
    fun closeMentionPopupIfNeed(): Boolean
    fun initialize()
    fun initContents(fullBody: String?)
    fun putBodyData(html: String, text: CharSequence?)
    fun appendShareLink(driveShareLinks: List<CloudShareLink>)
    fun onAddSendAvailability(dateTimeTableJson: String?, title: String?, tableDesc: String?, appDesc: String?, appLink: String?)
    fun onHRSelected(hrType: Int)
    fun finishSetup(action: ComposeType, meetingReplyAction: Boolean, force: Boolean, smimeFlags: Boolean)
    fun setAutoSave(enable: Boolean)
    fun forceSaveBody()
    fun requestBodyFocus(autoFocusOnLoad: Boolean)
    fun onDestroy()
    fun getText(allowCacheData: Boolean): String?
    fun setBody(text: CharSequence, findQuotedText: Boolean): Boolean
    fun setQuotedTextFromDraft(htmlText: CharSequence?, forward: Boolean)
    /**
     * Returns an Int position into the HTML it is given.
     */
    fun findQuotedTextIndex(htmlText: CharSequence?): Int
    fun setQuotedTextFromHtml(htmlText: CharSequence?, shouldQuoteText: Boolean)
    /**
     * The compose setup passes true for loadQuotedText, along with the account's address and
     * protocol type.
     */
    suspend fun setQuotedText(action: ComposeType, oldMessage: ConversationMessage, loadQuotedText: Boolean, accountEmail: String, proto: Int)
    fun setRestrictionEditQuotedText(restriction: Boolean)
    fun setComposeMode(mode: ComposeType, remoteDraft: Boolean, resendAction: Boolean, emlMessage: Boolean)
    fun requestResult(request: Int, result: Int, data: Bundle?)
    fun initSignature(signature: String?)
    fun updateSignature(signature: String?)
    fun discardChanges()
    fun hasQuotedText(): Boolean
    fun isOriginalModifiedOption(composeMode: ComposeType): Boolean
    fun removeQuotedText()
    fun focusChanged(hasFocus: Boolean)
    fun onColorAdd(color: Int)
    fun onLink(url: String?, text: String?)
    fun openGallery()
    fun openCamera()
    fun requestHtml(actionId: Int)
    fun onPhotoPicker()
    fun onPhotoSelected(uri: Uri?)
    fun onFontSizeChanged(fontSize: Float, extendsBarToGone: Boolean)
    fun onFontStyleChanged(fontStyle: String?)
    /**
     * Both the message and the result may be null.
     */
    suspend fun getQuotedHeader(draftMessage: ConversationMessage?, accountEmail: String, composeMode: ComposeType, proto: Int): String?
    fun getInlineImages(): Set<InlineImage>
    fun onSaveState(state: Bundle?)
}
