/*
 * Backs a signature editing window. At construction it builds an editor and its toolbar on a new
 * browser from the engine, or placeholder components when no browser is available, and then loads
 * the argument's signature body into the editor. onSave sends the edited body and inline images to
 * either a create or an update interactor, chosen by the signature key. It reports known failure
 * statuses through the inherited error dialog flow. importHtmlFile replaces the editor contents
 * with a sanitized HTML file, and the browser and its load-finished subscription are tied to the
 * component lifecycle.
 */
package so.rework.app.ui.screens.mail.signature

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.error_import_html_file
import app.rendavan.desktop.desktop.generated.resources.error_limited_size_failed_signature
import app.rendavan.desktop.desktop.generated.resources.error_sync_failed_signature
import app.rendavan.desktop.webview.WebViewEngine

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.childContext
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.data.interactor.signature.CreateSignatureInteractor
import com.ninefolders.hd3.data.interactor.signature.UpdateSignatureBodyInteractor
import com.ninefolders.hd3.domain.message.HtmlSanitizer
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.signature.SignatureUiStatus
import com.teamdev.jxbrowser.navigation.event.LoadFinished

import java.io.File

import kotlinx.coroutines.launch

import so.rework.app.data.ServiceLocator
import so.rework.app.data.manager.AppError
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.screens.compose.component.editor.EditorComponent
import so.rework.app.ui.screens.compose.component.editor.FakeEditorComponent
import so.rework.app.ui.screens.compose.component.editor.OkEditorComponent
import so.rework.app.ui.screens.compose.component.toolbar.EditorToolbarComponent
import so.rework.app.ui.screens.compose.component.toolbar.FakeEditorToolbarComponent
import so.rework.app.ui.screens.compose.component.toolbar.OkEditorToolbarComponent
import so.rework.app.ui.windows.AppRouter
import so.rework.app.ui.windows.SignatureWindowArg

class DefaultSignatureComponent constructor(
    componentContext: ComponentContext,
    private val appRouter: AppRouter,
    appWindowClass: AppWindowClass,
    engine: WebViewEngine,
    val argument: SignatureWindowArg
) : BaseAppWindowComponent(appRouter, componentContext, appWindowClass), SignatureComponent {
    /**
     * Assigned exactly once in init on either branch, because Kotlin requires both vals to be
     * definitely assigned before init ends.
     */
    override val editorComponent: EditorComponent

    override val editorToolbarComponent: EditorToolbarComponent

    init {
        val newBrowser = engine.newBrowser()
        if (newBrowser != null) {
            // The toolbar is built first because the editor constructor takes it, and both use the
            // same browser.
            editorToolbarComponent =
                OkEditorToolbarComponent(childContext("OkToolbar"), newBrowser)
            editorComponent = OkEditorComponent(
                childContext("OkEditor"),
                engine,
                editorToolbarComponent,
                newBrowser
            )

            val subscription = newBrowser.navigation()
                .on(LoadFinished::class.java) {
                    coroutineScope.launch(block = DefaultSignatureComponentLoadFinishedClosure1x1())
                }

            // Release the browser once the component is destroyed
            if (lifecycle.state == Lifecycle.State.DESTROYED) {
                subscription.unsubscribe()
                engine.closeBrowser(newBrowser)
            } else {
                lifecycle.subscribe(
                    DefaultSignatureComponentSpecialInlinedDoOnDestroyClosure(
                        subscription,
                        engine,
                        newBrowser
                    )
                )
            }
        } else {
            // Without a browser, placeholder components are created under the same child keys, so
            // the rest of the class works with either kind.
            editorComponent = FakeEditorComponent(childContext("OkEditor"))
            editorToolbarComponent = FakeEditorToolbarComponent(childContext("OkToolbar"))
        }

        // Runs after both branches, so even the placeholder editor receives the initial signature
        // body.
        editorComponent.controller.initContents(argument.signatureBody)
    }

    override suspend fun onSave(): Boolean {
        // A key of -1 is treated as a new signature. For example, key -1 creates one named
        // argument.signatureName, while key 7 updates only the body and images of signature 7.
        val signatureStatus = if (argument.signatureKey.toInt() == -1) {
            val interactor = CreateSignatureInteractor(ServiceLocator)
            val inlineImages = editorComponent.controller.getInlineImages()

            val param = CreateSignatureInteractor.Param(
                name = argument.signatureName,
                body = editorComponent.controller.nBody ?: "",
                inlineImages = inlineImages.toList()
            )
            interactor(param)
        } else {
            val inlineImages = editorComponent.controller.getInlineImages()
            val interactor = UpdateSignatureBodyInteractor(ServiceLocator)

            val param = UpdateSignatureBodyInteractor.Param(
                signatureKey = argument.signatureKey,
                body = editorComponent.controller.nBody ?: "",
                inlineImages = inlineImages.toList()
            )
            interactor(param)
        }
        // Only SyncFailed and LimitedSizeFailed show a dialog. The returned result comes from
        // isSuccess() alone, whether or not a dialog was shown.
        if (signatureStatus == SignatureUiStatus.SyncFailed) {
            _errorDialog.emit(
                AppError(
                    message = StringValue(Res.string.error_sync_failed_signature)
                )
            )
        } else if (signatureStatus == SignatureUiStatus.LimitedSizeFailed) {
            _errorDialog.emit(
                AppError(
                    message = StringValue(Res.string.error_limited_size_failed_signature)
                )
            )
        }
        return signatureStatus.isSuccess()
    }

    /**
     * Recomputed on every read from the service locator's context.
     */
    override val downloadFolder: String
        get() = ServiceLocator.context.externalDownloadDir.path

    override suspend fun importHtmlFile(filePath: String) {
        try {
            val importFile = File(filePath)
            // Reads the whole file as text using Kotlin's default UTF-8 charset.
            val htmlBody = importFile.bufferedReader().readText()

            // Only the sanitized HTML reaches the editor.
            val cleanedHtmlBody = HtmlSanitizer.sanitizeHtml(htmlBody, true)

            editorComponent.controller.initContents(cleanedHtmlBody)
        } catch (e: Exception) {
            LogTimber.wtf(e)
            _errorDialog.emit(
                AppError(
                    message = StringValue(Res.string.error_import_html_file)
                )
            )
        }
    }
}
