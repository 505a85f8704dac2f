/*
 * Checks a compose form, asks the user to confirm where preferences call for it, turns the form
 * and editor body into a UiEmail, and hands that to SendOrSaveMessageOperation on a background
 * coroutine. The public entry points doSave, doSend and sanityChecks each store the form and build
 * an address validator before the private chain runs. That chain goes sendOrSaveWithSanityChecks →
 * checkValidateForm → sendOrSave → createMessage, createMessageBase and updateMessage →
 * doSendOrSaveInternal → the operation. Validation problems are not thrown; they are emitted as
 * DialogAction values on showDialog, and the check that emits returns false. The operation's
 * callback writes draft, draftId and draftAccount under draftLock.
 */
package so.rework.app.ui.screens.compose.sendmail

import android.net.Uri
import android.text.TextUtils
import androidx.compose.ui.graphics.Color
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.cancel
import app.rendavan.desktop.desktop.generated.resources.confirm_long_force_send_mail
import app.rendavan.desktop.desktop.generated.resources.confirm_long_force_send_mail_unknown_transmission_state
import app.rendavan.desktop.desktop.generated.resources.confirm_send_message
import app.rendavan.desktop.desktop.generated.resources.confirm_send_message_with_no_body
import app.rendavan.desktop.desktop.generated.resources.confirm_send_message_with_no_subject
import app.rendavan.desktop.desktop.generated.resources.confirm_send_message_with_old_schedule_time
import app.rendavan.desktop.desktop.generated.resources.confirm_sending_popup_message
import app.rendavan.desktop.desktop.generated.resources.ic_toolbar_info
import app.rendavan.desktop.desktop.generated.resources.invalid_recipient
import app.rendavan.desktop.desktop.generated.resources.send
import app.rendavan.desktop.desktop.generated.resources.setting_send_message
import app.rendavan.desktop.desktop.generated.resources.yes
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.composer.AttachmentWordDetector
import com.ninefolders.hd3.domain.composer.DetectResult
import com.ninefolders.hd3.domain.debug.NPDebug
import com.ninefolders.hd3.domain.model.Classification
import com.ninefolders.hd3.domain.model.ComposeDraft
import com.ninefolders.hd3.domain.model.ComposeType
import com.ninefolders.hd3.domain.model.IRMTemplate
import com.ninefolders.hd3.domain.model.SendMailAs
import com.ninefolders.hd3.domain.model.UiComposeForm
import com.ninefolders.hd3.domain.model.UiEmail
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.ninefolders.hd3.domain.model.virtual.ConversationMessage
import com.ninefolders.hd3.domain.model.virtual.ReplyFromAccount
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import com.ninefolders.hd3.domain.status.ui.AttachmentSource
import com.ninefolders.hd3.domain.utils.HtmlToTextConverter
import com.ninefolders.hd3.domain.utils.Rfc822Validator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.getString
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.DrawableValue
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.screens.base.component.UserActionDialogComponent
import so.rework.app.ui.screens.compose.component.editor.IBodyController
import so.rework.app.ui.screens.compose.component.editor.QuotedTextView
import so.rework.app.ui.screens.compose.sendmail.tasks.DelayCloseImpl
import so.rework.app.ui.screens.compose.sendmail.tasks.SendOrSaveCallback
import so.rework.app.ui.screens.compose.sendmail.tasks.SendOrSaveMessage
import so.rework.app.ui.screens.compose.sendmail.tasks.SendOrSaveResult
import so.rework.app.ui.screens.compose.sendmail.tasks.SendOrSaveTask

/**
 * refMessage is passed unchanged to message building and to the operation. draftMessage seeds
 * draft and draftId. The remaining constructor arguments supply editor content, attachment-word
 * detection, preferences, blocking dialogs and screen-level callbacks.
 */
class SendMailActionDelegate(
    private val refMessage: ConversationMessage?,
    draftMessage: ConversationMessage?,
    private val bodyController: IBodyController,
    private val attachmentWordDetector: AttachmentWordDetector,
    private val preferenceRepository: PreferenceRepository,
    private val userActionDialogComponent: UserActionDialogComponent,
    private val sendMailCallback: SendMailCallback,
) {
    /**
     * This flow has no replay and no extra buffer. emit suspends until current collectors take
     * each DialogAction, and a value emitted while nothing collects is dropped.
     */
    private val _showDialog = MutableSharedFlow<DialogAction>()
    val showDialog = _showDialog.asSharedFlow()

    /**
     * These are set only by doSave, doSend or sanityChecks. Reaching a private method before one
     * of those calls throws UninitializedPropertyAccessException.
     */
    private lateinit var validator: Rfc822Validator
    private lateinit var uiComposeForm: UiComposeForm

    /**
     * These are read from preferences only in doSave and doSend. createMessageBase falls back to
     * them when the form carries no schedule.
     */
    private var useDefaultDelaySendType = false
    private var defaultDelaySendingTime = 0L

    /**
     * The operation callback replaces this once a message id is allocated. Later sends then pass
     * that stored draft to createMessageBase and to the operation.
     */
    var draft: ConversationMessage? = draftMessage
        private set

    /**
     * This is -1 when no draft was supplied, and it is updated together with draft in
     * notifyMessageIdAllocated.
     */
    private var draftId: Long = draftMessage?.id ?: -1

    private val draftLock = Any()
    /**
     * It becomes true the first time sendOrSave runs, that is, after validation and every prompt
     * have passed; nothing here sets it back to false.
     */
    var userAction = false
        private set

    /**
     * Only the callback in doSendOrSaveInternal writes this field.
     */
    private var draftAccount: ReplyFromAccount? = null

    var performedSendOrDiscard = false
        private set

    /**
     * This is the save path. It loads the delay-send preferences and runs the chain with save =
     * true, which skips the empty-recipient, address, schedule, subject, body and attachment
     * checks but still enforces the 500-recipient cap. No finish callback is passed.
     */
    suspend fun doSave(
        uiComposeForm: UiComposeForm,
    ) {
        this.uiComposeForm = uiComposeForm
        this.validator = Rfc822Validator.makeValidator(this.uiComposeForm.account.emailAddress, "")
        this.useDefaultDelaySendType = preferenceRepository.useDelayEmailSending
        this.defaultDelaySendingTime = preferenceRepository.getDefaultDelaySendingTime()
        sendOrSaveWithSanityChecks(true, true, null)
    }

    /**
     * Runs the send-time checks without sending. A draft whose flagErrorDetails is 65622 or 65623
     * gets an ErrorConfirmSend dialog and false; otherwise checkValidateForm(save = false)
     * decides, and it may suspend on a confirmation prompt. Delay-send preferences are not loaded
     * here.
     */
    suspend fun sanityChecks(uiComposeForm: UiComposeForm): Boolean {
        this.uiComposeForm = uiComposeForm
        val draft = this.draft
        if (draft != null && (draft.flagErrorDetails == 65622 || draft.flagErrorDetails == 65623)) {
            // 65623 switches the message to the unknown-transmission-state wording; 65622 keeps
            // the default wording.
            var string = Res.string.confirm_long_force_send_mail
            if (draft.flagErrorDetails == 65623) {
                string = Res.string.confirm_long_force_send_mail_unknown_transmission_state
            }
            _showDialog.emit(DialogAction(DialogActionRequest.ErrorConfirmSend, Res.string.send, string))
            return false
        }

        this.validator = Rfc822Validator.makeValidator(this.uiComposeForm.account.emailAddress, "")
        return checkValidateForm(false, true)
    }

    /**
     * This is the send path. The draft-error check runs before the form is stored, so on that
     * early return uiComposeForm keeps its previous value or stays unset. finishCallback runs on
     * the IO coroutine after the operation, and only if every check and prompt passed.
     */
    suspend fun doSend(
        uiComposeForm: UiComposeForm,
        finishCallback: (suspend () -> Unit)? = null
    ) {
        LogTimber.i("Send Email - [isIndividualRecipient: ${uiComposeForm.isIndividualRecipient}, SendMailAs : ${uiComposeForm.sendMailAs}]")

        if (draft != null && (draft?.flagErrorDetails == 65622 || draft?.flagErrorDetails == 65623)) {
            val string = if (draft?.flagErrorDetails == 65623) Res.string.confirm_long_force_send_mail_unknown_transmission_state else Res.string.confirm_long_force_send_mail
            _showDialog.emit(
                DialogAction(DialogActionRequest.ErrorConfirmSend, Res.string.send, string)
            )
            return
        }

        this.uiComposeForm = uiComposeForm
        this.validator = Rfc822Validator.makeValidator(this.uiComposeForm.account.emailAddress, "")
        this.useDefaultDelaySendType = preferenceRepository.useDelayEmailSending
        this.defaultDelaySendingTime = preferenceRepository.getDefaultDelaySendingTime()
        sendOrSaveWithSanityChecks(false, true, finishCallback)
    }

    /**
     * Returns the addresses the validator rejects, in input order, with a repeated bad address
     * listed as often as it occurs.
     */
    private fun checkInvalidEmails(addrs: List<String>): List<String> {
        val wrongEmailsOut = arrayListOf<String>()
        addrs.forEach { email ->
            if (!validator.isValid(email)) {
                wrongEmailsOut.add(email)
            }
        }
        return wrongEmailsOut
    }

    /**
     * Returns false only when checkValidateForm fails. A user who cancels the confirmation prompt
     * here still gets true, with nothing sent.
     */
    private suspend fun sendOrSaveWithSanityChecks(save: Boolean, showToast: Boolean, finishCallback: (suspend () -> Unit)?): Boolean {
        // Autosave is switched off before validation and any prompt; nothing in this method turns
        // it back on.
        bodyController.setAutoSave(false)

        if (!checkValidateForm(save, showToast)) {
            return false
        }

        // The confirmationBeforeSending prompt is separate from the isShowSendConfirmation prompt
        // inside checkValidateForm, so both can appear for one send. Saves skip it.
        val userAction = if (preferenceRepository.confirmationBeforeSending && !save) {
            val dialogInfo = DialogInfo(
                icon = DrawableValue(Res.drawable.ic_toolbar_info, Color(0xFF007AFF)),
                title = StringValue(Res.string.setting_send_message),
                message = StringValue(Res.string.confirm_sending_popup_message),
                positive = Res.string.yes,
                negative = Res.string.cancel,
            )
            userActionDialogComponent.showUserActionDialogAndWait(dialogInfo)
        } else {
            DialogUserAction.Ok
        }

        if (userAction == DialogUserAction.Ok) {
            // This passes tempSave and withoutEncryptIfNeed as false, no uid and rubusResult 0.
            sendOrSave(save, showToast, false, false, null, 0, finishCallback)
        }

        return true
    }

    private suspend fun sendOrSave(
        save: Boolean,
        showToast: Boolean,
        tempSave: Boolean,
        withoutEncryptIfNeed: Boolean,
        uid: String?,
        rubusResult: Int,
        finishCallback: (suspend () -> Unit)?
    ) {
        userAction = true
        // The editor content is read here, only after validation and every prompt have completed.
        val composeDraft = bodyController.dataFromJs
        sendOrSaveInternal(composeDraft, save, showToast, tempSave, withoutEncryptIfNeed, uid, rubusResult, finishCallback)
    }

    private suspend fun sendOrSaveInternal(
        composeDraft: ComposeDraft,
        save: Boolean,
        showToast: Boolean,
        tempSave: Boolean,
        withoutEncryptIfNeed: Boolean,
        uid: String?,
        rubusResult: Int,
        finishCallback: (suspend () -> Unit)?,
    ) {
        // No classification is passed, so createMessageBase leaves message.classification unset.
        val selectedClassification = null
        // A null reply-from account makes the sender the form account's address and display name.
        // Quoted text on new email is off.
        val msg = createMessage(null, uiComposeForm, selectedClassification, composeDraft, false, uid, rubusResult)
        doSendOrSaveInternal(msg, save, showToast, tempSave, withoutEncryptIfNeed, finishCallback)
    }

    private suspend fun doSendOrSaveInternal(
        msg: UiEmail,
        save: Boolean,
        showToast: Boolean,
        tempSave: Boolean,
        withoutEncryptIfNeed: Boolean,
        finishCallback: (suspend () -> Unit)?
    ) {
        // The operation reports back through this object; the draft fields it writes are read and
        // written under draftLock.
        val callback = object : SendOrSaveCallback {
            override fun initializeSendOrSave(sendOrSaveTask: SendOrSaveTask) {}

            // Stores the allocated message as the current draft, so a later send or save in this
            // delegate reuses it.
            override fun notifyMessageIdAllocated(sendOrSaveMessage: SendOrSaveMessage, message: ConversationMessage) {
                synchronized(draftLock) {
                    draftAccount = sendOrSaveMessage.account
                    draftId = message.id.toLong()
                    draft = message
                }
            }

            override fun getMessage(): ConversationMessage? {
                synchronized(draftLock) {
                    return draft
                }
            }

            override suspend fun sendOrSaveFinished(
                sendOrSaveTask: SendOrSaveTask,
                delayClose: DelayClose?,
                result: SendOrSaveResult
            ) {
                // This runs for every result, failures included.
                preferenceRepository.updateLastSentFromAccount(uiComposeForm.account)

                // errorCode -1 counts as success; 131 is handled as a failed schedule.
                val success = result.errorCode == -1
                val hasFailedSchedule = result.errorCode == 131
                if (success) {
                    sendMailCallback.discardChanges()
                }

                // The return here also skips delayClose.close().
                if (hasFailedSchedule) {
                    _showDialog.emit(
                        DialogAction(DialogActionRequest.ErrorScheduleError, Res.string.send, null)
                    )
                    return
                }

                // Only a successful send closes through delayClose; saves and failures leave the
                // screen open.
                if (!save && success && delayClose != null) {
                    delayClose.close()
                }
            }
        }

        if (!save) {
            // A send whose message flags carry bit 0x1000 stops here with the exception from
            // NPDebug.notImplmented().
            val replySmartSent = (msg.messageFlags and 0x1000) != 0
            if (replySmartSent) {
                throw NPDebug.notImplmented()
            }
        }

        val account = uiComposeForm.account
        // This is only for accounts without inline smart send. For draftType 2, 3 or 4 the reply
        // signature key is used instead of the normal one.
        if (!account.isSupportInlineSmartSend) {
            var signatureKey = account.signatureKey
            if (msg.draftType == 2 || msg.draftType == 3 || msg.draftType == 4) {
                signatureKey = account.replySignatureKey
            }

            val hasEmbeddedImage = ServiceLocator.signatureRepository.hasSignatureFiles(msg.bodyHtml, signatureKey)
            if (hasEmbeddedImage) {
                // When the signature has files in the body, the message is marked as modifying the
                // original. The exception is draftType 4 with a calendar-invite refMessage, which
                // is only logged.
                val meetingForward = msg.draftType == 4 && refMessage?.isFlaggedCalendarInvite == true
                if (!meetingForward) {
                    msg.isOriginalMessageModified = true
                } else {
                    LogTimber.i("compose option (meetingForward)")
                }
            }
        }

        // An account without replyFroms aborts through NPDebug.shouldNotBeHere(). The same value
        // is passed as both the reply-from account and the draft account.
        val replyFromAccount = account.replyFroms ?: throw NPDebug.shouldNotBeHere()
        val draftAccount = replyFromAccount

        // delaySendType comes from createMessageBase, which chose 0, 1 or 2 from the schedule and
        // the delay preference.
        val delayClose = DelayCloseImpl(sendMailCallback, msg.delaySendType, showToast)
        // This is a fresh scope on Dispatchers.IO, so the operation keeps running after this
        // method returns and is not cancelled with the caller's coroutine. finishCallback runs
        // after doWork completes.
        CoroutineScope(Dispatchers.IO).launch {
            sendOrSaveInternal(
                replyFromAccount,
                msg,
                refMessage,
                callback,
                save,
                uiComposeForm.composeType,
                draftAccount,
                delayClose,
                uiComposeForm.sendMailAs,
            )
            finishCallback?.invoke()
        }

        // This is called right after launching, without waiting for the operation; on success
        // sendOrSaveFinished calls it again.
        sendMailCallback.discardChanges()

        // For a send where delayClose.isDelaySend() is false, the screen closes now. Otherwise
        // closing waits for delayClose.close() in sendOrSaveFinished.
        if (!save && !delayClose.isDelaySend()) {
            delayClose.closeImmediately()
        }
    }

    /**
     * Packs every value into SendOrSaveMessageOperation.Param by position, so the argument order
     * must match its constructor. The draft field is read at this moment on the IO thread. Returns
     * the Int from doWork.
     */
    private suspend fun sendOrSaveInternal(
        replyFromAccount: ReplyFromAccount,
        message: UiEmail,
        refMessage: ConversationMessage?,
        callback: SendOrSaveCallback,
        save: Boolean,
        composeMode: ComposeType,
        draftAccount: ReplyFromAccount,
        delayClose: DelayClose,
        sendMailAs: SendMailAs?,
    ): Int {
        val param = SendOrSaveMessageOperation.Param(
            replyFromAccount, draftAccount, message, refMessage, bodyController, draft, message.account.capabilities, message.account.id,
            message.account.emailAddress, callback, save, composeMode, null, null, null, null, sendMailAs, delayClose
        )
        val operation = SendOrSaveMessageOperation()
        return operation.doWork(param)
    }

    private fun createMessage(
        selectedReplyFromAccount: ReplyFromAccount?,
        form: UiComposeForm,
        classification: Classification?,
        composeDraft: ComposeDraft,
        useQuotedTextOnNewEmail: Boolean,
        uid: String?,
        rubusResult: Int
    ): UiEmail {
        val subject = form.subject ?: ""
        val toList = form.toAddresses.joinToString(",")
        val ccList = form.ccAddresses.joinToString(",")
        val bccList = form.bccAddresses.joinToString(",")
        val attachments = form.attachments

        return createMessageBase(
            selectedReplyFromAccount,
            classification,
            refMessage,
            subject,
            toList,
            ccList,
            bccList,
            composeDraft,
            form.account,
            form,
            draft,
            null,
            attachments,
            useQuotedTextOnNewEmail,
            uid,
            rubusResult,
            null,
            false,
        )
    }

    /**
     * Builds a fresh UiEmail with id -1 and fills it in a fixed order: body, sender,
     * original-message flags, tracking, signing, IRM, sensitivity, schedule, signature key. The
     * order matters because the flag steps read the isOriginalMessageModified value that
     * updateMessage set from the editor.
     */
    private fun createMessageBase(
        selectedReplyFromAccount: ReplyFromAccount?,
        classification: Classification?,
        refMessage: ConversationMessage?,
        subject: String,
        toList: String,
        ccList: String,
        bccList: String,
        composeDraft: ComposeDraft,
        account: Account,
        composeForm: UiComposeForm,
        draft: ConversationMessage?,
        emlRefMessageUri: Uri?,
        attachments: List<Attachment>?,
        useQuotedTextOnNewEmail: Boolean,
        uid: String?,
        rubusResult: Int,
        luggageTag: String?,
        requestToDeleteEmail: Boolean,
    ): UiEmail {
        LogTimber.tag("createMessageBase").v("!! ---------------------------------------------------")
        LogTimber.tag("createMessageBase").v("!! selectedReplyFromAccount: %s", selectedReplyFromAccount)
        LogTimber.tag("createMessageBase").v("!! classification: %s", classification)
        LogTimber.tag("createMessageBase").v("!! refMessage: %s", refMessage)
        LogTimber.tag("createMessageBase").v("!! subject: %s", subject)
        LogTimber.tag("createMessageBase").v("!! toList: %s", toList)
        LogTimber.tag("createMessageBase").v("!! ccList: %s", ccList)
        LogTimber.tag("createMessageBase").v("!! bccList: %s", bccList)
        LogTimber.tag("createMessageBase").v("!! account: %s", account)
        LogTimber.tag("createMessageBase").v("!! composeForm: %s", composeForm)
        LogTimber.tag("createMessageBase").v("!! draft: %s", draft)
        LogTimber.tag("createMessageBase").v("!! emlRefMessageUri: %s", emlRefMessageUri)
        LogTimber.tag("createMessageBase").v("!! attachments: %s", attachments)
        LogTimber.tag("createMessageBase").v("!! ---------------------------------------------------")

        val composeType = composeForm.composeType.value

        val message = UiEmail(0L, account, composeType)
        message.id = -1L

        // Set message contents
        message.subject = subject
        // formatSenders strips at most one trailing comma from each joined list.
        message.to = formatSenders(toList)
        message.cc = formatSenders(ccList)
        message.bcc = formatSenders(bccList)
        message.messageFlags = 0
        message.attachments = attachments

        classification?.let {
            message.classification = it.abbrName
        }

        // This must run before the flag logic below: it overwrites isOriginalMessageModified and
        // may clear requestFetchOriginalMessage.
        updateMessage(message, composeDraft, composeForm.linkShareHtml)

        val fromEmail: String
        val fromDisplayName: String

        // An explicit reply-from account wins; otherwise the account's own address is used, with a
        // null display name becoming empty.
        if (selectedReplyFromAccount != null) {
            fromEmail = selectedReplyFromAccount.address
            fromDisplayName = selectedReplyFromAccount.name.orEmpty()
        } else {
            fromEmail = account.emailAddress
            fromDisplayName = account.displayName.orEmpty()
        }

        message.from = fromEmail
        message.fromDisplayName = fromDisplayName

        // From here on the flag is only raised, never lowered: an eml reference, the draft's flag
        // or quoted text on new email can each set it.
        if (!message.isOriginalMessageModified) {
            message.isOriginalMessageModified = emlRefMessageUri != null
                    && refMessage != null && refMessage.isEml
        }

        // The draft's flags are OR-ed in, so once a saved draft has set either flag, it stays set
        // on every later send.
        if (draft != null) {
            message.isOriginalMessageModified = message.isOriginalMessageModified or
                    draft.isOriginalMessageModified

            message.requestFetchOriginalMessage = message.requestFetchOriginalMessage or
                    draft.requestFetchOriginalMessage
        }


        if (useQuotedTextOnNewEmail) {
            message.isOriginalMessageModified = true
        }

        // A fetch of the original is requested only when nothing marked the message as modified
        // and refMessage.flagLoaded is 2 or 7.
        if (refMessage != null && !message.isOriginalMessageModified) {
            if (refMessage.flagLoaded == 2 ||
                    refMessage.flagLoaded == 7) {
                message.requestFetchOriginalMessage = true
            }
        }

        // Delivery adds 1 and read receipt adds 2, so checking both gives flagTracking 3.
        var mFlagTracking = 0
        if (composeForm.isDeliveryChecked) {
            mFlagTracking = mFlagTracking or 1
        }

        if (composeForm.isReadReceiptChecked) {
            mFlagTracking = mFlagTracking or 2
        }

        message.flagTracking = mFlagTracking
        message.priority = composeForm.priority
        message.replyTo = composeForm.replyTo

        message.isIndividualRecipient = composeForm.isIndividualRecipient

        // Signing sets bit 0x800 on top of the messageFlags reset to 0 above.
        if (composeForm.isSecuritySignChecked) {
            message.messageFlags = message.messageFlags or 0x800
        }

        // IRM applies when the form asks for it or refMessage is flagged IRM, and the account
        // supports it. Without a template, no IRM fields are set.
        if ((composeForm.isIRMChecked || (refMessage != null
                        && refMessage.isFlaggedIRM)) && account != null
            && account.isIRMSupported) {
            val template: IRMTemplate? = composeForm.irmTemplate
            if (template != null) {
                message.irmId = template.id
                message.irmName = template.name
                message.irmDescription = template.desc
                message.irmPolicyFlags = 2047L
            }
        }

        // Set Email sensitivity.
        message.sensitivity = composeForm.sensitivity

        // Set Scheduled Email
        val scheduleSendTime = composeForm.scheduleSendTime
        // Example: with no schedule time, scheduledEmail false, useDefaultDelaySendType true and
        // defaultDelaySendingTime 10000, the result is delaySendType 1 and delaySendTime 10000.
        // With the preference off, both are 0.
        if (scheduleSendTime <= 0 && !composeForm.scheduledEmail) {
            if (useDefaultDelaySendType) {
                message.delaySendType = 1
                message.delaySendTime = defaultDelaySendingTime
            } else {
                message.delaySendType = 0
                message.delaySendTime = 0
            }
        } else if (scheduleSendTime > System.currentTimeMillis()) {
            message.delaySendType = 2
            message.delaySendTime = scheduleSendTime
        } else {
            message.delaySendType = 0
            message.delaySendTime = 0
        }

        // This reads the stored uiComposeForm field rather than the composeForm parameter; on the
        // path from sendOrSaveInternal they are the same object.
        message.signatureKey = uiComposeForm.signatureKey

        return message
    }

    /**
     * Fills the body fields from the editor snapshot and sets the original-message flags that
     * createMessageBase builds on.
     */
    private fun updateMessage(message: UiEmail, composeDraft: ComposeDraft, linkShareHtml: String?) {
        LogTimber.tag("updateMessage").v("!! bodyController: %s", composeDraft)
        LogTimber.tag("updateMessage").v("## getText() [%s]", composeDraft.getBody())
        LogTimber.tag("updateMessage").v("## getQuotedTextIfIncluded() [%s]", composeDraft.getQuotedFullBody())
        LogTimber.tag("updateMessage").v("## isQuotedChanged() [%s]", composeDraft.isQuotedChanged)

        val htmlBody: String = composeDraft.getBody() ?: ""

        val fullBody = StringBuilder()
        // Link-share HTML, when present, is placed before the typed body in bodyHtml, bodyText and
        // bodyRefHtml.
        if (!TextUtils.isEmpty(linkShareHtml)) {
            fullBody.append(linkShareHtml)
        }
        fullBody.append(htmlBody)
        message.bodyHtml = fullBody.toString()
        message.bodyText = HtmlToTextConverter.convertHtmlToPlainText(fullBody.toString())
        // appendRefMessageContent is true whenever the editor returns a quoted body, even an empty
        // one.
        message.appendRefMessageContent = composeDraft.getQuotedFullBody() != null
        val quotedFullBody: String = composeDraft.getQuotedFullBody()
        val quotedText: CharSequence = quotedFullBody
        // bodyRefHtml is the full body followed by the quoted text, or just the full body when
        // there is no quoted text.
        message.bodyRefHtml = fullBody.toString() + (if (!TextUtils.isEmpty(quotedText)) quotedText.toString() else "")

        if (!TextUtils.isEmpty(htmlBody)) {
            // The offset is measured from htmlBody alone, so linkShareHtml's length is not
            // counted. Example: a body of 120 characters plus a getQuotedTextOffset of 40 gives
            // 160. An empty body gives 0 even with quoted text.
            message.quotedTextOffset = htmlBody.length

            if (!TextUtils.isEmpty(quotedText)) {
                message.quotedTextOffset += QuotedTextView.getQuotedTextOffset(quotedText.toString())
            }
        } else {
            message.quotedTextOffset = 0
        }

        // This overwrites any earlier value. When it is true, a pending fetch of the original
        // message is cancelled.
        message.isOriginalMessageModified = composeDraft.isQuotedChanged

        if (message.isOriginalMessageModified) {
            if (message.requestFetchOriginalMessage) {
                message.requestFetchOriginalMessage = false
            }
        }
    }

    private fun formatSenders(string: String): String {
        return if (string.isNotEmpty() && string[string.length - 1] == ',') {
            string.substring(0, string.length - 1)
        } else {
            string
        }
    }

    /**
     * Checks run in a fixed order, and the first failure emits its dialog and returns false. With
     * save = true, only the 500-recipient cap applies. With save = false, the remaining checks
     * follow in order: recipients present, valid addresses, schedule not past, subject, body,
     * attachment words, then an optional confirmation.
     */
    private suspend fun checkValidateForm(save: Boolean, showToast: Boolean): Boolean {
        // check recipients
        val to: List<String> = uiComposeForm.toAddresses
        val cc: List<String> = uiComposeForm.ccAddresses
        val bcc: List<String> = uiComposeForm.bccAddresses

        // Sends need at least one address in To, Cc or Bcc.
        if (!save && to.isEmpty() && cc.isEmpty() && bcc.isEmpty()) {
            _showDialog.emit(
                DialogAction(DialogActionRequest.ErrorRecipientNeeded)
            )
            return false
        }

        // The cap counts all three lists together, so 300 + 150 + 51 = 501 is rejected and exactly
        // 500 passes.
        val toSize = to.size + cc.size + bcc.size
        if (toSize > 500) {
            _showDialog.emit(
                DialogAction(DialogActionRequest.ErrorTooManyRecipients, Res.string.send)
            )
            return false
        }

        val wrongEmails = arrayListOf<String>()

        if (!save) {
            wrongEmails.addAll(checkInvalidEmails(to))
            wrongEmails.addAll(checkInvalidEmails(cc))
            wrongEmails.addAll(checkInvalidEmails(bcc))
        }

        // Only the first bad address is named in the message, though every list was checked.
        if (wrongEmails.size > 0) {
            val res = getString(Res.string.invalid_recipient, wrongEmails[0])
            _showDialog.emit(
                DialogAction(DialogActionRequest.ErrorWrongRecipients, Res.string.send, messageStr = res)
            )
            return false
        }

        if (!save) {
            // enabled schedule send and has past time
            val scheduleSendTime = uiComposeForm.scheduleSendTime
            // A positive schedule time already in the past blocks the send; a time of 0 means no
            // schedule and passes.
            if (scheduleSendTime > 0 && scheduleSendTime < System.currentTimeMillis()) {
                _showDialog.emit(
                    DialogAction(DialogActionRequest.ErrorScheduleError, Res.string.send, Res.string.confirm_send_message_with_old_schedule_time)
                )
                return false
            }

            // sanity checks for subject
            val warnAboutEmptySubject = uiComposeForm.subject.isNullOrEmpty()

            // check body
            val draftBody = bodyController.dataFromJs
            val bodyText: String = draftBody.getBody() ?: ""
            // The body counts as empty when it trims to nothing and the compose type is not
            // Forward. A Forward with an empty body is flagged only when the editor has no quoted
            // text.
            val warnAboutEmptyBody = (TextUtils.getTrimmedLength(bodyText) == 0)
                    && (uiComposeForm.composeType != ComposeType.Forward || isBodyEmpty())

            if (warnAboutEmptySubject) {
                _showDialog.emit(
                    DialogAction(DialogActionRequest.ErrorSendConfirm, Res.string.send, Res.string.confirm_send_message_with_no_subject)
                )
                return false
            }

            // Any attachment suppresses the empty-body warning. The subject check above runs
            // first, so a message missing both only reports the subject.
            if (uiComposeForm.attachments.isEmpty() && warnAboutEmptyBody) {
                _showDialog.emit(
                    DialogAction(DialogActionRequest.ErrorSendConfirm, Res.string.send, Res.string.confirm_send_message_with_no_body)
                )
                return false
            }

            // check attachment
            val attachments = uiComposeForm.attachments
            // Detection runs only when no attachment came from the user; attachments from other
            // sources do not count.
            val isAddedUser = attachments.find { it.attachmentSource == AttachmentSource.User } != null
            if (!isAddedUser && preferenceRepository.isDetectAttachmentWordWhenSendMail) {
                // Only the typed body, converted to plain text, is scanned; quoted text is not
                // included.
                val s = HtmlToTextConverter.convertHtmlToPlainText(bodyText)
                val result = attachmentWordDetector.detect(s)
                if (result == DetectResult.Detected) {
                    _showDialog.emit(
                        DialogAction(DialogActionRequest.ErrorDetectAttachment)
                    )
                    return false
                }
            }

            // Scheduled emails skip this prompt. Any answer other than Ok stops the send with
            // false and emits no dialog.
            if (preferenceRepository.isShowSendConfirmation && !uiComposeForm.scheduledEmail) {
                val confirmDialogInfo = DialogInfo(
                    icon = DrawableValue(Res.drawable.ic_toolbar_info, Color(0xFF007AFF)),
                    title = StringValue(Res.string.send),
                    message = StringValue(Res.string.confirm_send_message),
                    positive = Res.string.yes,
                    negative = Res.string.cancel,
                )
                if (userActionDialogComponent.showUserActionDialogAndWait(confirmDialogInfo) != DialogUserAction.Ok) {
                    return false
                }
            }
        }

        return true
    }

    private fun isBodyEmpty(): Boolean {
        // This is true when the editor reports no quoted text; it matters only for the Forward
        // case of the empty-body check.
        return !bodyController.hasQuotedText()
    }

    fun createBodyHash(): Int {
        // updateBody runs first so that dataFromJs reflects the current editor content before its
        // bodyHash is taken.
        bodyController.updateBody()
        val composeDraft = bodyController.dataFromJs
        return composeDraft.bodyHash()
    }
}
