/*
 * Runs the compose screen's setup steps in a fixed order inside one suspend call. It initializes
 * the editor controller, requires a current account and prepares the draft on the IO dispatcher
 * through a second closure that shares the `draftMessage` reference. It then signals that the UI
 * is ready, applies a signature and finishes editor setup. Last, it builds the send-mail delegate
 * from whatever draft the IO step stored, launches a follow-up coroutine and attaches the
 * auto-save drafter.
 */
package so.rework.app.ui.screens.compose

import com.ninefolders.hd3.domain.composer.AttachmentWordDetector
import com.ninefolders.hd3.domain.composer.DetectWord
import com.ninefolders.hd3.domain.composer.detectWords
import com.ninefolders.hd3.domain.debug.NPDebug
import com.ninefolders.hd3.domain.model.ComposeType
import com.ninefolders.hd3.domain.model.virtual.ConversationMessage
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import so.rework.app.data.ServiceLocator
import so.rework.app.data.manager.AutoSaveDrafter
import so.rework.app.ui.screens.compose.sendmail.SendMailActionDelegate

/**
 * Initialize controller, prepare the draft on the IO dispatcher, set the signature,
 * finish setup, create SendMailActionDelegate and start auto-save.
 */
internal class DefaultComposeComponentClosure2x1x1(
    private val component: DefaultComposeComponent,
    private val draftMessage: AtomicReference<ConversationMessage?>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val account = component.currentAccount.value
        val refMessage = component.refMessage
        val controller = component.editorComponent.controller

        controller.initialize()

        // The account check comes after `initialize()`, so a null account throws with the
        // controller already initialized.
        if (account == null) throw NPDebug.shouldNotBeHere()

        val accountPref = component.accountRepository.createAccountPreferences(account.emailAddress)

        // Runs on the IO dispatcher
        withContext(
            Dispatchers.IO,
            DefaultComposeComponentClosure2x1x1x1(refMessage, component, account, accountPref, draftMessage),
        )

        // Emitted only once the IO step has returned, so collectors of `_uiReady` never see true
        // before draft preparation ends.
        component._uiReady.emit(true)

        // Set signature (unless editing a draft)
        if (component.argument.composeType != ComposeType.EditDraft) {
            // Skipped for `EditDraft`; a `create()` result of null leaves the editor's signature
            // untouched.
            val signatureMaker = ComposeSignatureMaker(
                component.argument.composeType,
                account,
                null,
                false,
                null,
            )
            val signature = signatureMaker.create()
            if (signature != null) {
                controller.updateSignature(signature.html)
            }
        }

        // Finish editor setup
        controller.finishSetup(
            component.argument.composeType,
            component.argument.meetingReplyAction,
            false,
            false,
        )

        // Create SendMailActionDelegate
        val composeDetectWords = DetectWord.createWords(
            detectWords
        )
        val attachmentWordDetector = AttachmentWordDetector(composeDetectWords)
        // `draftMessage.get()` is read only after `withContext` returns, so the delegate receives
        // the draft the IO closure stored, or null.
        component.sendMailActionDelegate = SendMailActionDelegate(
            refMessage,
            draftMessage.get(),
            component.editorComponent.controller,
            attachmentWordDetector,
            component.preferenceRepository,
            component.userActionDialogComponent,
            DefaultComposeComponentClosure2x1x1x2(component),
        )

        // This coroutine starts before `autoSaveDrafter` is assigned, so its code cannot rely on
        // that field being set.
        scope.launch(block = DefaultComposeComponentClosure2x1x1x3(component))

        // Start auto-save
        component.autoSaveDrafter = AutoSaveDrafter(
            ServiceLocator,
            component.lifecycle,
            component.coroutineScope,
            component,
        )
    }
}
