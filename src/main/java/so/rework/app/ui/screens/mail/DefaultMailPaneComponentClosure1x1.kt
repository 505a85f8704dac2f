/*
 * Suspending setup for the mail pane: it opens a browser from the web engine, builds the
 * thread-view web component on it and arranges for the browser to be closed when the component is
 * destroyed. It then refreshes account and sync state, decides whether the quick agent is offered,
 * loads the first folder and continues on the main dispatcher.
 */
package so.rework.app.ui.screens.mail

import app.rendavan.desktop.webview.WebViewEngine
import com.arkivanov.decompose.childContext
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.nfal.AIProvision
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.mail.detail.threads.ThreadViewWebComponent

internal class DefaultMailPaneComponentClosure1x1(
    private val engine: WebViewEngine,
    private val component: DefaultMailPaneComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
                val browser = engine.newBrowser()
                if (browser != null) {
                    component.browser = browser
                }
                browser?.let {
                    component.webComponent = ThreadViewWebComponent(
                        component.childContext("thread-views"), browser = it,
                        appRouter = component.appRouter,
                        screenType = ScreenType(pane = AppPane.MailPane),
                    )

                    // Close the browser once the component is destroyed
                    if (component.lifecycle.state == Lifecycle.State.DESTROYED) {
                        // The component is already destroyed here, so the browser is closed at
                        // once; a failure is only printed, not rethrown.
                        component.browser?.let { closeBrowser ->
                            try {
                                engine.closeBrowserDelayed(closeBrowser)
                            } catch (e: Throwable) {
                                e.printStackTrace()
                            }
                        }
                    } else {
                        // Otherwise the closing waits for a destroy callback that holds the
                        // component and the engine.
                        component.lifecycle.subscribe(DefaultMailPaneComponentInvokeSuspendInlinedDoOnDestroyClosure1x1x1(component, engine))
                    }
                }

                component.accountChanged()

                component.monitorSyncState()

                val account = component.accountRepository.getWorkspaceAccountOrNull()
                val provision = component.workspaceRepository.provision
                val aiProvision = provision?.toAiProvision() ?: AIProvision.default
                // The quick agent is offered only for a test-bed domain account, and only when the
                // AI agent is enabled or the build is not a release build. For example, a release
                // build with the agent disabled emits false, and a null account also emits false.
                component._useQuickAgent.emit((aiProvision.enableAiAgent || ServiceLocator.vendor.isReleaseBuild.not()) && account?.isTestBedDomain() == true)

                val firstAccount = component._currentAccount.value

                // A null current account passes a null id here.
                component.folderChanged(firstAccount?.id, false)

        withContext(Dispatchers.Main, DefaultMailPaneComponentClosure1x1x2(component))
    }
}
