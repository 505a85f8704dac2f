/*
 * Sets up a mail viewer component as a suspend block that runs with a coroutine scope. It first
 * creates a browser and thread web component and ties the browser's closing to the component
 * lifecycle. It then loads the account, folder and categories and publishes the selection flow.
 * Last, it builds an EmailActionController and a toolbar that share one empty selection set and
 * the same selection flow, then finishes on the Main dispatcher. A missing folder or account ends
 * setup early, so the controller and toolbar are never built.
 */
package so.rework.app.ui.screens.mail.viwer

import app.rendavan.desktop.webview.WebViewEngine

import com.arkivanov.decompose.childContext
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.entity.CategoryEntity
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.nfal.AIProvision
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

import so.rework.app.ui.mapper.toView
import so.rework.app.ui.model.MessagePane
import so.rework.app.ui.model.selection.ConversationSelectionSet
import so.rework.app.ui.screens.mail.toolbar.DefaultEmailToolbarComponent
import so.rework.app.ui.screens.mail.toolbar.ToolbarType
import so.rework.app.ui.screens.mail.detail.threads.ThreadViewWebComponent
import so.rework.app.ui.windows.AppRouter
import so.rework.app.data.controller.EmailActionController

/**
 * Typed as a suspend function of CoroutineScope, so an instance can be passed directly where a
 * coroutine block is expected.
 */
internal class DefaultMailViewerComponentClosure(
    private val engine: WebViewEngine,
    private val component: DefaultMailViewerComponent,
    private val appRouter: AppRouter,
    private val appWindowClass: AppWindowClass,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // WebView
        val newBrowser = engine.newBrowser()?.also { component.browser = it }
        // With no browser from the engine, no web component is created and no close hook is
        // registered, but the rest of setup still runs.
        newBrowser?.let {
            component.webComponent = ThreadViewWebComponent(
                componentContext = component.childContext(key = "thread-single-detail"),
                browser = it,
                appRouter = appRouter,
                screenType = ScreenType(windowClass = appWindowClass),
            )
            // close the browser when the component is destroyed (immediately if it already is)
            val lifecycle = component.lifecycle
            if (lifecycle.state == Lifecycle.State.DESTROYED) {
                component.browser?.let { browser ->
                    try {
                        engine.closeBrowser(browser)
                    } catch (e: Throwable) {
                        // A failure while closing is printed and swallowed so that loading the
                        // account and folder still proceeds.
                        e.printStackTrace()
                    }
                }
            } else {
                // The callback gets the component and engine so it can reach the browser after
                // this method has returned.
                lifecycle.subscribe(DefaultMailViewerComponentInvokeSuspendInlinedDoOnDestroyClosure1x1(component, engine))
            }
        }

        val account = component.accountRepository.getAccount(component.argument.accountId)?.toUiMapper()
        val folder = component.folderRepository.getFolder(component.argument.conversation.mailboxId)
        // The current folder is published before the null check below, so observers can see a null
        // folder.
        component._currentFolder.value = folder
        val categoryEntities =
            component.categoryRepository.getCategories(CategoryEntity.getCategoryIndexList(component.argument.conversation.categoryIndex))
        val conversations = component.argument.conversation.toView(
            categories = categoryEntities.map { it.toUiMapper() }
        )

        // Must be assigned before the controller and toolbar are built, because both read
        // component.selection when they are constructed.
        component.selection = MutableStateFlow(MessagePane.Details(conversations))

        // The viewer shows one conversation, so a single empty set is shared by the controller and
        // the toolbar.
        val emptyConversationSelectionSet = ConversationSelectionSet()
        val dismissParentWindowCallback = DefaultMailViewerComponentDismissParentWindowClosure1x1(component)

        // Returning here leaves the folder state and selection set but the toolbar unassigned.
        if (folder == null) {
            LogTimber.w(
                "folder should be not null (mail viewer), mailboxId:${component.argument.conversation.mailboxId}, ${account?.displayName}, accountKey = ${component.argument.accountId}",
            )
            return
        }

        if (account == null) {
            LogTimber.w(
                "account should be not null (mail viewer), mailboxId:${component.argument.conversation.mailboxId}, account null, accountKey = ${component.argument.accountId}",
            )
            return
        }

        LogTimber.i("show detail (id:${component.argument.conversation.id}, internalMessageId:${component.argument.conversation.internetMessageId}, serverId:${component.argument.conversation.serverId}, accountKey:${account.id}, mailboxKey:${component.argument.conversation.mailboxId})")
        // The unnamed lambda always returns false.
        val emailActionController = EmailActionController(
            conversationSelectionSet = emptyConversationSelectionSet,
            userActionDialogComponent = component,
            progressBehaviorComponent = component,
            appRouter = appRouter,
            selection = component.selection,
            { false },
            screenType = ScreenType(windowClass = appWindowClass),
            changeAfterRead = component.preferenceRepository.organizeByThread,
            onTypeChoice = DefaultMailViewerComponentControllerClosure1x3(),
            batchMarkAsReadWithDialog = DefaultMailViewerComponentControllerClosure1x1(component),
            dismissParentWindowCallback = dismissParentWindowCallback,
            onRemoveSelection = { messageIds, clearSelection ->
                component.coroutineScope.launch(
                    block = DefaultMailViewerComponentControllerClosure1x4x1(component, account, messageIds, clearSelection)
                )
            },
            markAsImportantRead = DefaultMailViewerComponentControllerClosure1x5(),
            onChangeFlag = DefaultMailViewerComponentControllerClosure1x6(component, categoryEntities, account),
            onChangeCategories = DefaultMailViewerComponentControllerClosure1x7(component, account, categoryEntities)
        )
        // The folder type from the argument takes precedence over the loaded folder's own type,
        // and a missing workspace provision falls back to AIProvision.default.
        component.toolbarMenuComponent = (
            DefaultEmailToolbarComponent(
                componentContext = component.childContext(key = "EmailToolbar"),
                viewType = ToolbarType.Viewer,
                folder = folder,
                conversationSelectionSet = emptyConversationSelectionSet,
                selection = component.selection,
                moveDialogComponent = component.moveDialogComponent,
                controller = emailActionController,
                appRouter = appRouter,
                currentFolderType = {
                    component.argument.folderType ?: folder.type
                },
                getAIProvision = {
                    component.workspaceRepository.provision?.toAiProvision() ?: AIProvision.default
                },
                getAccount = {
                    account
                },
                checkNextOrPrevious = {
                    component.conversationNavigation(it)
                }
            )
        )

        // The remaining setup runs on the Main dispatcher with the account and folder that passed
        // the checks above.
        withContext(Dispatchers.Main, DefaultMailViewerComponentClosure1x7(component, account, folder))
    }
}

/**
 * The pair is (hasNext, hasPrevious), in that order. Null means navigation does not apply.
 */
private fun DefaultMailViewerComponent.conversationNavigation(convId: ConversationItemId?): Pair<Boolean, Boolean>? {
    // In thread mode, or without an id, no position is looked up.
    if (argument.useThread || convId == null) return null

    // Items are matched by raw id. If none matches, index is -1: hasPrevious is false, and hasNext
    // is true whenever the list is non-empty.
    val index = argument.conversationChildren.indexOfFirst { it.id.rawId == convId.rawId }

    val hasPreviousItem = index > 0
    // With 3 children, index 0 gives next true and previous false, and index 2 gives next false
    // and previous true.
    val hasNextItem = index < argument.conversationChildren.size - 1

    return hasNextItem to hasPreviousItem
}
