/*
 * Bridges the compose screen and a rich HTML editor by keeping cached copies of the body,
 * signature, quoted header, quoted body and inline images. The refresh methods pull these from
 * editorComponent into the fields, and finishSetup pushes the fields back into the editor. Callers
 * are expected to set the compose mode and quoted text before finishSetup, which sets the loaded
 * flag. Until that flag is set, refreshes do nothing and signature updates are only cached. The
 * body and quoted change flags are sticky: once set they stay true until discardChanges clears
 * them.
 */
package so.rework.app.ui.screens.compose.component.editor

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils

import com.google.common.base.Function
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.model.ComposeDraft
import com.ninefolders.hd3.domain.model.ComposeType
import com.ninefolders.hd3.domain.model.EmailWithPhotoData
import com.ninefolders.hd3.domain.model.InlineImage
import com.ninefolders.hd3.domain.model.SendAvailabilityItems
import com.ninefolders.hd3.domain.model.drive.CloudShareLink
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.ninefolders.hd3.domain.model.virtual.ConversationMessage

import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread

/**
 * Implements IBodyController over OkEditorComponent: editorComponent holds the live document, and
 * mHelper (OkBodyBuilder) builds body and quoted parts from compose actions and messages.
 */
class OkEditorBodyController(
    private val factory: DomainFactory,
    private val editorComponent: OkEditorComponent
) : IBodyController {

    private val TAG = "NxBodyOkEditorComposer"

    private val SIGNATURE_ID = "signature-x"
    private val COMPOSER_ID = "composer"
    private val QUOTED_ID = "quoted_body"
    private val QUOTED_HEADER_ID = "quoted_header"
    private val QUOTED_EDITOR_ID = "quoted_editor"
    private val ROOT_ID = "editable_area"

    private val SIGNATURE_CLASS_ID = "signature_editor"
    private val COMPOSER_CLASS_ID = "composer_editor"
    private val QUOTED_CLASS_ID = "quoted_body_editor"
    private val QUOTED_HEADER_CLASS_ID = "quoted_header_editor"
    private val QUOTED_EDITOR_CLASS_ID = "quoted_editor"

    private val MINIMUM_TOOLBAR_LANDSCAPE_DP = 600
    private val BUNDLE_LOAD_QUOTED_TEXT = "BUNDLE_LOAD_QUOTED_TEXT"
    private val EXTRA_AVAILABILITY_TIME_TABLE_ID = "availabilityTimeTableId"

    /**
     * Read in initialize to decide whether quoted text is shown straight away or behind the
     * message history button.
     */
    private val mPreferenceRepository = factory.preferenceRepository
    /**
     * Its action is set at the start of finishSetup, before buildBody or
     * isNotIncludeOriginalMessage are consulted there.
     */
    private var mHelper: OkBodyBuilder = OkBodyBuilder(factory)

    /**
     * Cached copies of the editor's regions, filled by the setters before load and by updateBody
     * afterwards; finishSetup writes them back into the editor.
     */
    private var mSignature: String? = null
    private var mHtmlBody: String? = null
    private var mListener: IBodyController.OnBodyComposerInteractionListener? = null
    private var mQuotedHeader: String? = null
    private var mQuotedBody: String? = null
    private var mInlineImages: List<InlineImage>? = null
    /**
     * When true, quoted header and body are handed to the editor with editable=false, and
     * finishSetup also locks the quoted region.
     */
    private var mRestrictionEditQuotedText: Boolean = false
    /**
     * Sticky flags, polled from the editor only while false, so one reported change survives later
     * polls until discardChanges.
     */
    private var mBodyChanged = false
    private var mQuotedChanged = false
    private var mComposeMode = ComposeType.New
    /**
     * Set by initContents when a non-empty document was restored; finishSetup then leaves the
     * editor alone unless forced.
     */
    private var mRestoreLoad = false
    /**
     * Set by finishSetup; both updateBody variants and the signature push check it first.
     */
    private var mLoaded = false
    var mHandler: Handler? = null
    private var mFontScale = 0f
    private var mEmlMessage = false
    private var mSMIMEFlags = false
    private var mLoadQuotedText = false
    /**
     * While false, finishSetup takes the rebuild branch for every mode except EditDraft.
     */
    private var mSaveState = false
    private var mDensity = 1f
    private var mPrevTop = -1
    private var mPrevBottom = -1
    private var mAvailabilityTimeTableId: String? = null
    private var mEnableUndo = true

    override val isUseEditingContent: Boolean
        get() = true

    private val mCurrentAccount: Account?
        get() = mListener?.currentAccount

    /**
     * Built from the cached fields, not from the editor, so callers see current editor content
     * only after updateBody has run; quotedFullBody is the header-plus-body concatenation.
     */
    override val dataFromJs: ComposeDraft
        get() = ComposeDraft.Builder().apply {
            setBody(mHtmlBody)
            setQuotedBody(mQuotedBody)
            setQuotedFullBody(quotedText)
            setBodyChanged(mBodyChanged)
            setQuotedChanged(mQuotedChanged)
        }.build()

    /**
     * Reads the whole document from the editor, with null becoming an empty string. Reading
     * isBodyChanged and isQuotedChanged polls the editor and can flip the sticky flags, e.g. an
     * edited body yields the set {Body}.
     */
    override val fullHtmlData: Pair<String, Set<IBodyController.BodyChanged>>
        get() = run {
            val contents = editorComponent.getData(true).orEmpty()
            var changedSet = mutableSetOf<IBodyController.BodyChanged>()
            if (isBodyChanged)
                changedSet += IBodyController.BodyChanged.Body

            if (isQuotedChanged)
                changedSet += IBodyController.BodyChanged.QuotedBody

            Pair(contents, changedSet)
        }

    /**
     * Same snapshot as dataFromJs, assembled from cached fields only.
     */
    override val dataFromCache: ComposeDraft?
        get() = ComposeDraft.Builder().apply {
            setBody(mHtmlBody)
            setQuotedBody(mQuotedBody)
            setQuotedFullBody(quotedText)
            setBodyChanged(mBodyChanged)
            setQuotedChanged(mQuotedChanged)
        }.build()

    override fun setListener(listener: IBodyController.OnBodyComposerInteractionListener?) {
        mListener = listener
    }

    /**
     * Copies the editor's current regions into the fields; before finishSetup it returns at once
     * and the fields keep their pre-load values.
     */
    override fun updateBody() {
        if (!mLoaded) {
            return
        }
        // In EditDraft mode the signature is cached as empty instead of being read from the
        // editor.
        mSignature = if (mComposeMode == ComposeType.EditDraft) "" else {
            editorComponent.getSignature()
        }
        mHtmlBody = editorComponent.getNBody()
        mQuotedHeader =  editorComponent.getQuotedHeader()
        // A missing header becomes a single space, which TextUtils.isEmpty treats as non-empty, so
        // hasQuotedText then reports true and quotedText starts with that space.
        if (mQuotedHeader == null) {
            mQuotedHeader = " "
        }
        mQuotedBody =  editorComponent.getQuotedBody()
        if (!mQuotedChanged) {
            mQuotedChanged = editorComponent.isQuotedChanged() ?: false
        }
        // Cached so getInlineImages has a list to fall back on once the editor is closed.
        mInlineImages = editorComponent.getImageList(true)
    }

    override val nBody: String?
        get() = editorComponent.getNBody()

    /**
     * Concatenates header then body, skipping null or empty parts, and never returns null: header
     * "H" with a null body gives "H", and both empty give "".
     */
    override val quotedTextIfIncluded: String?
        get() {
            val sb = StringBuilder()
            if (!TextUtils.isEmpty(mQuotedHeader)) {
                sb.append(mQuotedHeader)
            }
            if (!TextUtils.isEmpty(mQuotedBody)) {
                sb.append(mQuotedBody)
            }
            return sb.toString()
        }

    override val quotedText: String?
        get() {
            val sb = StringBuilder()
            if (!TextUtils.isEmpty(mQuotedHeader)) {
                sb.append(mQuotedHeader)
            }
            if (!TextUtils.isEmpty(mQuotedBody)) {
                sb.append(mQuotedBody)
            }
            return sb.toString()
        }

    /**
     * Null cached body is reported as an empty string.
     */
    override val editableText: String?
        get() = mHtmlBody ?: ""

    override fun sendAvailability(sendAvailabilityItems: SendAvailabilityItems?) {

    }

    override fun closeMentionPopupIfNeed(): Boolean = false

    /**
     * When the original message is loaded automatically, the history button is hidden.
     */
    override fun initialize() {
        mLoadQuotedText = mPreferenceRepository.showOriginalMessage
        editorComponent.setShowMessageHistoryButton(mLoadQuotedText.not())
    }

    private fun resizeImageAndAddAttachment(imageAttachment: Attachment,
                                            quality: Int,
                                            callback: Function<Attachment, Boolean>?) {

    }

    /**
     * Null or empty input is ignored; otherwise the whole document is replaced and finishSetup
     * will not overwrite it unless called with force.
     */
    override fun initContents(fullBody: String?) {
        if (!TextUtils.isEmpty(fullBody)) {
            editorComponent.setContents(fullBody, true)
            mRestoreLoad = true
        }
    }

    override fun updateBody(body: String) {
        editorComponent.setNBody(body, true)
    }

    override val contentsForSaveState: String?
        get() = editorComponent.getData(true)

    override fun putBodyData(html: String, text: CharSequence?) {

    }

    override fun appendShareLink(driveShareLinks: List<CloudShareLink>) {

    }

    override fun onAddSendAvailability(dateTimeTableJson: String?, title: String?, tableDesc: String?, appDesc: String?, appLink: String?) {

    }

    override fun onHRSelected(hrType: Int) {
        TODO("Not yet implemented")
    }

    /**
     * Blocks until the latch reaches zero; an interrupt ends the wait early after its stack trace
     * is printed.
     */
    private fun waitLatch(latch: CountDownLatch) {
        try {
            latch.await()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    private fun initHtmlBody(): String = "<br>"

    val isLoadQuotedText: Boolean get() = mLoadQuotedText

    /**
     * Pushes the cached state into the editor once per setup, after the helper knows the action
     * and the loaded flag is set.
     */
    override fun finishSetup(action: ComposeType, meetingReplyAction: Boolean, force: Boolean, smimeFlags: Boolean) {
        mHelper.setAction(action, meetingReplyAction)
        mLoaded = true
        mSMIMEFlags = smimeFlags
        // A restored document from initContents is kept as is unless force is true.
        if (!force && mRestoreLoad) {
            return
        }

        // For reply or forward that is not an eml message: the history button is shown when quoted
        // text exists but is not auto-loaded. The reply check runs second, so it hides the button
        // even if the first check showed it.
        if (!mEmlMessage && (action == ComposeType.Reply || action == ComposeType.ReplyAll || action == ComposeType.Forward)) {
            if ((!TextUtils.isEmpty(mQuotedHeader) || !TextUtils.isEmpty(mQuotedBody)) && !mLoadQuotedText) {
                editorComponent.setShowMessageHistoryButton(true)
            }

            if ((action == ComposeType.Reply || action == ComposeType.ReplyAll) && mHelper.isNotIncludeOriginalMessage()) {
                editorComponent.setShowMessageHistoryButton(false)
            }
        }

        // Saved state and drafts already contain a finished body, so it is pushed unchanged. With
        // no quoted parts the whole document is replaced through setData; otherwise only the body
        // region is set so the quoted regions can follow.
        if (mSaveState || mComposeMode == ComposeType.EditDraft) {
            if (TextUtils.isEmpty(mQuotedHeader) && TextUtils.isEmpty(mQuotedBody)) {
                editorComponent.setData(mHtmlBody ?: "", true, true)
            } else {
                editorComponent.setNBody(mHtmlBody ?: "", true)
            }

            if (!TextUtils.isEmpty(mQuotedHeader)) {
                editorComponent.setQuotedHeader(mQuotedHeader, !mRestrictionEditQuotedText)
            }
            if (!TextUtils.isEmpty(mQuotedBody)) {
                editorComponent.setQuotedBody(mQuotedBody, !mRestrictionEditQuotedText)
            }
        } else {
            // New compositions get their body built by the helper from the cached text, then
            // signature, header and quoted body are pushed in that order.
            mHtmlBody = mHelper.buildBody(mHtmlBody)
            editorComponent.setNBody(mHtmlBody ?: "", true)
            editorComponent.setSignature(mSignature, true)
            editorComponent.setQuotedHeader(mQuotedHeader, !mRestrictionEditQuotedText)
            editorComponent.setQuotedBody(mQuotedBody, !mRestrictionEditQuotedText)
        }

        if (mRestrictionEditQuotedText) {
            editorComponent.setQuotedEditable(false)
        }
    }

    override fun setAutoSave(enable: Boolean) {

    }

    override fun forceSaveBody() {
        updateBody(false)
    }

    override fun requestBodyFocus(autoFocusOnLoad: Boolean) {

    }

    override fun onDestroy() {

    }

    override fun getText(allowCacheData: Boolean): String? = editableText

    /**
     * Empty or null text leaves the cached body untouched; the method returns false in every case.
     */
    override fun setBody(text: CharSequence, findQuotedText: Boolean): Boolean {
        if (!TextUtils.isEmpty(text)) {
            mHtmlBody = text.toString()
        }
        return false
    }

    override fun setQuotedTextFromDraft(htmlText: CharSequence?, forward: Boolean) {
        // Null input is treated as an empty string before the helper builds the quoted editor
        // markup.
        val quotedText = mHelper.buildQuotedBodyEditor(htmlText ?: "")
        setQuotedText(quotedText)
    }

    override fun findQuotedTextIndex(htmlText: CharSequence?): Int {
        return mHelper.findQuotedTextIndex(htmlText ?: "")
    }

    override fun setQuotedTextFromHtml(htmlText: CharSequence?, shouldQuoteText: Boolean) {
        val quotedText = mHelper.buildQuotedBodyEditor(htmlText ?: "")
        setQuotedText(quotedText)
    }

    /**
     * Splits at the helper's header index: for a 50-character text with index 10, characters 0–9
     * become the header and 10–49 the body. A negative index puts everything in the body and
     * leaves the cached header as it was.
     */
    private fun setQuotedText(quotedText: String) {
        val index = mHelper.findQuotedHeaderIndex(quotedText)
        if (index >= 0) {
            setQuotedHeader(quotedText.substring(0, index))
            setQuotedBody(quotedText.substring(index))
        } else {
            setQuotedBody(quotedText)
        }
    }

    /**
     * Replies configured to omit the original message return early and leave the cached quoted
     * fields unchanged; otherwise header and body are built by the helper and cached.
     */
    override suspend fun setQuotedText(action: ComposeType, oldMessage: ConversationMessage, loadQuotedText: Boolean, accountEmail: String, proto: Int) {
        if ((action == ComposeType.Reply || action == ComposeType.ReplyAll)
            && mHelper.isNotIncludeOriginalMessage()) {
            return
        }
        var quotedHeader = mHelper.setQuotedHeader(action, oldMessage, proto, accountEmail, mRestrictionEditQuotedText)
        setQuotedHeader(quotedHeader)
        var quotedBody = mHelper.setQuotedBody(action, oldMessage, loadQuotedText, accountEmail, mRestrictionEditQuotedText)
        setQuotedBody(quotedBody)
    }

    fun setQuotedHeader(quotedHeader: CharSequence?) {
        mQuotedHeader = quotedHeader?.toString()
    }

    fun setQuotedBody(quotedBody: CharSequence?) {
        mQuotedBody = quotedBody?.toString()
    }

    override fun setRestrictionEditQuotedText(restriction: Boolean) {
        mRestrictionEditQuotedText = restriction
    }

    override fun setComposeMode(mode: ComposeType, remoteDraft: Boolean, resendAction: Boolean, emlMessage: Boolean) {
        mComposeMode = mode
        mEmlMessage = emlMessage
    }

    override val composeMode: ComposeType
        get() = mComposeMode

    override fun requestResult(request: Int, result: Int, data: Bundle?) {

    }

    override fun initSignature(signature: String?) {

    }

    /**
     * Ignored entirely in EditDraft mode. Before load the value is only cached, for finishSetup's
     * rebuild branch to push; after load a null or empty signature removes the editor's signature.
     */
    override fun updateSignature(signature: String?) {
        if (mComposeMode == ComposeType.EditDraft) {
            return
        }

        mSignature = signature

        if (!mLoaded) {
            return
        }

        if (mSignature.isNullOrEmpty()) {
            editorComponent.removeSignature()
        } else {
            editorComponent.setSignature(mSignature, true)
        }
    }

    /**
     * Clears both sticky flags and the editor's own change state, so the next poll starts from an
     * unchanged document.
     */
    override fun discardChanges() {
        mBodyChanged = false
        mQuotedChanged = false
        editorComponent.resetChangedState()
    }

    /**
     * A header of a single space, as set by updateBody, counts as quoted text here.
     */
    override fun hasQuotedText(): Boolean {
        return !TextUtils.isEmpty(mQuotedHeader) || !TextUtils.isEmpty(mQuotedBody)
    }

    override fun isOriginalModifiedOption(composeMode: ComposeType): Boolean {
        return mHelper.isOriginalModifiedOption(composeMode)
    }

    /**
     * Clears both cached quoted parts and marks the quoted region changed, so a later save treats
     * the removal as an edit.
     */
    override fun removeQuotedText() {
        setQuotedHeader(null)
        setQuotedHeader(null)
        setQuotedBody(null)
        setQuotedBody(null)
        editorComponent.removeShowQuotedButton()
        mQuotedChanged = true
        mQuotedChanged = true
    }

    override fun focusChanged(hasFocus: Boolean) {

    }

    override fun onColorAdd(color: Int) {
        TODO("Not yet implemented")
    }

    override fun onLink(url: String?, text: String?) {
        TODO("Not yet implemented")
    }

    /**
     * Polls the editor only while the flag is false; a null answer counts as unchanged.
     */
    override val isBodyChanged: Boolean
        get() {
            checkBodyChanged()
            return mBodyChanged
        }

    private fun checkBodyChanged() {
        if (!mBodyChanged) {
            mBodyChanged = editorComponent.isNBodyChanged() ?: false
        }
    }

    override val isQuotedChanged: Boolean
        get() {
            checkQuotedChanged()
            return mQuotedChanged
        }

    private fun checkQuotedChanged() {
        if (!mQuotedChanged) {
            mQuotedChanged = editorComponent.isQuotedChanged() ?: false
        }
    }

    override val isEnableSignature: Boolean get() = mComposeMode != ComposeType.EditDraft

    override fun openGallery() {
        TODO("Not yet implemented")
    }

    override fun openCamera() {
        TODO("Not yet implemented")
    }

    /**
     * Runs on a new background thread, and the listener is called on that thread. Before load the
     * refresh is skipped, and the listener is still notified with the old cached fields.
     */
    override fun requestHtml(actionId: Int) {
        thread {
            updateBody(true)
            mListener?.onSavedHtml(actionId)
        }
    }

    override fun onPhotoPicker() {

    }

    override val isRichEditor: Boolean
        get() = true

    override fun onPhotoSelected(uri: Uri?) {
        mListener?.onInlinePhotoResized(uri)
    }

    override fun onFontSizeChanged(fontSize: Float, extendsBarToGone: Boolean) {
        TODO("Not yet implemented")
    }

    override fun onFontStyleChanged(fontStyle: String?) {
        TODO("Not yet implemented")
    }

    /**
     * Same refresh as the public updateBody, except that mInlineImages is left as it was.
     */
    private fun updateBody(useLog: Boolean) {
        if (!mLoaded) {
            return
        }
        if (mComposeMode == ComposeType.EditDraft) {
            mSignature = ""
        } else {
            mSignature = editorComponent.getSignature()
        }
        mHtmlBody = editorComponent.getNBody()
        mQuotedHeader = editorComponent.getQuotedHeader()
        if (mQuotedHeader == null) {
            mQuotedHeader = " "
        }
        mQuotedBody = editorComponent.getQuotedBody()
        if (!mQuotedChanged) {
            mQuotedChanged = editorComponent.isQuotedChanged() ?: false
        }
    }

    /**
     * A cached header is passed through the helper; with none, the header is built from the draft
     * message, account email, compose mode and proto.
     */
    override suspend fun getQuotedHeader(draftMessage: ConversationMessage?, accountEmail: String, composeMode: ComposeType, proto: Int): String? {
        return if (!TextUtils.isEmpty(mQuotedHeader)) {
            mHelper.getQuotedHeader(mQuotedHeader ?: "")
        } else {
            QuotedTextView.appendReplyAndForwardInfo(factory, draftMessage, proto, accountEmail, composeMode)
        }
    }

    /**
     * Prefers the editor's live image list, deduplicated into a set. If the editor returns null
     * and is closed, the list cached by the last updateBody is used; null while still open gives
     * an empty set.
     */
    override fun getInlineImages(): Set<InlineImage> {
        val inlineList = mutableSetOf<InlineImage>()
        val jsList = editorComponent.getImageList(true)

        if (jsList == null && editorComponent.isClosed()) {
            return mInlineImages?.toSet() ?: emptySet()
        }

        if (jsList != null) {
            return jsList.toSet()
        }

        return emptySet()
    }

    override fun onSaveState(state: Bundle?) {
        TODO("Not yet implemented")
    }

    fun onAddRecipient(recipient: EmailWithPhotoData) {

    }

    fun onRemoveRecipients(items: List<String>) {

    }

    /**
     * Without a listener nothing happens and the table id is not recorded; otherwise the id is
     * stored before the picker is requested.
     */
    fun showAvailabilityTimePicker(dateTimeTableJson: String, tableId: String) {
        if (mListener == null) {
            return
        }

        mAvailabilityTimeTableId = tableId

        mListener?.showAvailabilityTimePicker(dateTimeTableJson)
    }
}
