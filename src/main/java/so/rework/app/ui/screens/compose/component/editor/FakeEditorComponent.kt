/*
 * Implements the editor component and its body controller as a single object whose methods have no
 * effect. Each method returning Unit has an empty body. Each query returns a constant: false,
 * null, zero, an empty set, ComposeType.New, or a newly built draft with a fixed body. The only
 * state is editorStyle, which keeps whatever value is assigned to it. No order of calls is
 * required, because no call changes what any other member returns.
 */
package so.rework.app.ui.screens.compose.component.editor

import android.net.Uri
import android.os.Bundle

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.model.ComposeDraft
import com.ninefolders.hd3.domain.model.ComposeType
import com.ninefolders.hd3.domain.model.InlineImage
import com.ninefolders.hd3.domain.model.SendAvailabilityItems
import com.ninefolders.hd3.domain.model.drive.CloudShareLink
import com.ninefolders.hd3.domain.model.virtual.ConversationMessage

import java.nio.file.Path

import so.rework.app.ui.model.EditorStyle
import so.rework.app.ui.model.ShortKey
import so.rework.app.ui.screens.base.BaseComponent

/**
 * The class is both the EditorComponent and the IBodyController that component exposes, so both
 * interfaces are served by the same instance and share its single field.
 */
class FakeEditorComponent(
    componentContext: ComponentContext
) : EditorComponent, IBodyController, BaseComponent(componentContext) {
    /**
     * Returns the receiver itself, so code reaching the body through controller calls these same
     * no-op members. No second object is created.
     */
    override val controller: IBodyController get() = this
    /**
     * A plain stored property starting at null. No other member reads it, so assigning a style
     * changes nothing else here.
     */
    override var editorStyle: EditorStyle? = null

    override suspend fun addInlineImage(path: Path) {

    }

    override fun sendAvailability(sendAvailabilityItems: SendAvailabilityItems?) {

    }

    override suspend fun addInlineImageDirectly(path: Path) {

    }

    override fun doPaste(textData: String, isHtml: Boolean) {

    }

    override fun doInsertOfficeNote(textData: String, isHtml: Boolean) {

    }

    override fun addToCustomDictionary(word: String) {

    }

    override fun onShortKey(shortKey: ShortKey) {

    }

    /**
     * Always reports false, whatever popup state a caller assumes.
     */
    override fun closeMentionPopupIfNeed(): Boolean {
        return false
    }

    override fun initialize() {

    }

    override fun setComposeMode(
        mode: ComposeType,
        remoteDraft: Boolean,
        resendAction: Boolean,
        emlMessage: Boolean
    ) {

    }

    /**
     * Fixed at New. setComposeMode and finishSetup ignore their mode arguments, so a caller that
     * sets Reply or Forward will still read New here.
     */
    override val composeMode: ComposeType
        get() = ComposeType.New

    override fun requestResult(request: Int, result: Int, data: Bundle?) {

    }

    override fun finishSetup(
        action: ComposeType,
        meetingReplyAction: Boolean,
        force: Boolean,
        smimeFlags: Boolean
    ) {

    }

    override fun setAutoSave(enable: Boolean) {

    }

    override fun forceSaveBody() {

    }

    override fun requestBodyFocus(autoFocusOnLoad: Boolean) {

    }

    override fun onDestroy() {

    }


    /**
     * This getter, isQuotedChanged and isEnableSignature all return false on every read,
     * regardless of calls to setBody, updateSignature or similar methods.
     */
    override val isBodyChanged: Boolean get() {
        return false
    }

    override val isQuotedChanged: Boolean get() {
        return false
    }

    override val isEnableSignature: Boolean get() {
        return false
    }

    override fun openGallery() {

    }

    override fun openCamera() {

    }

    /**
     * Ignores the message, address, mode and protocol and returns null without suspending.
     */
    override suspend fun getQuotedHeader(
        message: ConversationMessage?,
        emailAddress: String,
        mode: ComposeType,
        accountProtocolType: Int
    ): String? {
        return null
    }

    /**
     * Null on every read, so callers get neither HTML nor a change set.
     */
    override val fullHtmlData: Pair<String, Set<IBodyController.BodyChanged>>? get() {
        return null
    }

    override fun getText(allowCacheData: Boolean): String? {
        return null
    }

    override val dataFromCache: ComposeDraft? get() {
        return null
    }

    override val quotedTextIfIncluded: String? get() {
        return null
    }

    override val editableText: String? get() {
        return null
    }

    override val quotedText: String? get() {
        return null
    }

    override val isUseEditingContent: Boolean get() {
        return false
    }

    override fun setListener(listener: IBodyController.OnBodyComposerInteractionListener?) {

    }

    /**
     * Returns 0 for any input, including null or an empty sequence, rather than searching
     * fullBody.
     */
    override fun findQuotedTextIndex(fullBody: CharSequence?): Int {
        return 0
    }

    /**
     * Stores nothing and reports false for every text and flag.
     */
    override fun setBody(text: CharSequence, findQuotedText: Boolean): Boolean {
        return false
    }

    override fun setQuotedTextFromDraft(htmlText: CharSequence?, forward: Boolean) {

    }

    override fun setQuotedTextFromHtml(htmlText: CharSequence?, shouldQuoteText: Boolean) {

    }

    override suspend fun setQuotedText(
        action: ComposeType,
        refMessage: ConversationMessage,
        allow: Boolean,
        accountEmailAddress: String,
        accountProtocolType: Int
    ) {

    }

    override fun setRestrictionEditQuotedText(restriction: Boolean) {

    }

    override fun requestHtml(actionId: Int) {

    }

    override fun updateSignature(signature: String?) {

    }

    override fun initSignature(signature: String?) {

    }

    override fun discardChanges() {

    }

    override fun hasQuotedText(): Boolean {
        return false
    }

    override fun isOriginalModifiedOption(composeMode: ComposeType): Boolean {
        return false
    }

    override fun removeQuotedText() {

    }

    override fun onPhotoSelected(uri: Uri?) {

    }

    override fun onFontSizeChanged(fontSize: Float, extendsBarToGone: Boolean) {

    }

    override fun onFontStyleChanged(fontStyle: String?) {

    }

    override fun focusChanged(hasFocus: Boolean) {

    }

    override fun onColorAdd(color: Int) {

    }

    override fun onLink(url: String?, text: String?) {

    }

    /**
     * A new empty set is returned on each call, so callers can iterate it safely but will find no
     * images.
     */
    override fun getInlineImages(): Set<InlineImage> {
        return emptySet()
    }

    override fun onSaveState(state: Bundle?) {

    }

    override val isRichEditor: Boolean get() {
        return false
    }

    override fun onPhotoPicker() {

    }

    override fun initContents(fullBody: String?) {

    }

    override val contentsForSaveState: String? get() {
        return null
    }

    override fun putBodyData(html: String, text: CharSequence?) {

    }

    override fun appendShareLink(driveShareLinks: List<CloudShareLink>) {

    }

    override fun onAddSendAvailability(
        dateTimeTableJson: String?,
        title: String?,
        tableDesc: String?,
        appDesc: String?,
        appLink: String?
    ) {

    }

    override fun onHRSelected(hrType: Int) {

    }

    /**
     * Each read builds a new ComposeDraft whose body is a single empty div. Unlike the nullable
     * dataFromCache, this value is never null.
     */
    override val dataFromJs: ComposeDraft get() {
        return ComposeDraft
            .Builder()
            .setBody("<div></div>")
            .build()

    }

    override fun updateBody() {

    }

    override fun updateBody(body: String) {

    }

    /**
     * Null on every read. Neither overload of updateBody changes it.
     */
    override val nBody: String? get() {
        return null
    }
}
