/*
 * Builds the email toolbar's menu list for a list, viewer or EML screen and publishes it through a
 * StateFlow. The list is rebuilt whenever the selected pane changes, the conversation selection
 * set changes or empties, or the folder is switched. Each rebuild starts from a fixed menu set.
 * The set is chosen by the toolbar type, the current folder, the account kind, spam status,
 * combined selection and multi-selection, and is then narrowed by validity, AI provisioning and
 * next/previous availability. Menu clicks are passed to the controller on the IO dispatcher.
 */
package so.rework.app.ui.screens.mail.toolbar

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.essenty.lifecycle.doOnDestroy
import com.ninefolders.hd3.domain.model.nfal.AIProvision
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.model.virtual.Folder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import so.rework.app.data.controller.EmailActionController
import so.rework.app.ui.model.ConversationViewData
import so.rework.app.ui.model.MessagePane
import so.rework.app.ui.model.UiState
import so.rework.app.ui.model.selection.ConversationSelectionSet
import so.rework.app.ui.model.selection.ConversationSetObserver
import so.rework.app.ui.model.toolbar.EmailToolbarAction
import so.rework.app.ui.model.toolbar.EmailToolbarId
import so.rework.app.ui.model.toolbar.EmailToolbarViewData
import so.rework.app.ui.model.toolbar.filterDisableItems
import so.rework.app.ui.model.toolbar.filterItems
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.windows.AppRouter

class DefaultEmailToolbarComponent(
    componentContext: ComponentContext,
    override val viewType: ToolbarType = ToolbarType.List,
    private var folder: Folder,
    private val conversationSelectionSet: ConversationSelectionSet,
    private val selection: StateFlow<MessagePane>,
    private val moveDialogComponent: MoveDialogComponent,
    private val controller: EmailActionController,
    private val appRouter: AppRouter,
    private val currentFolderType: () -> Int,
    private val getAIProvision: () -> AIProvision,
    private val enableAiProvision: (ConversationViewData) -> AIProvision = { AIProvision.default },
    private val getAccount: (Long) -> Account,
    private val uiState: StateFlow<UiState>? = null,
    private val checkNextOrPrevious: ((ConversationItemId?) -> Pair<Boolean, Boolean>?)? = null
) : EmailToolbarComponent, ConversationSetObserver, BaseComponent(componentContext),
    MoveDialogComponent by moveDialogComponent {

    // Starts with the constructor's folder and no items, so observers see an empty toolbar until
    // the first rebuild emits.
    private val _viewData = MutableStateFlow<EmailToolbarViewData>(EmailToolbarViewData(folder, emptyList()))
    override val viewData: StateFlow<EmailToolbarViewData> = _viewData.asStateFlow()
    // Exposed read-only through isSyncing. Its internal visibility lets other code in the module
    // set it.
    internal val _isSyncing = MutableStateFlow(false)
    override val isSyncing: StateFlow<Boolean> = _isSyncing.asStateFlow()

    init {
        // Registering makes onSetEmpty and onSetChanged fire on selection changes. The observer is
        // removed when the lifecycle is destroyed, so the set stops calling into a destroyed
        // component.
        conversationSelectionSet.addObserver(this)
        lifecycle.doOnDestroy {
            conversationSelectionSet.removeObserver(this)
        }

        // Collects the pane flow in the component's coroutine scope for as long as that scope
        // lives.
        coroutineScope.launch {
            selection.collect(DefaultEmailToolbarComponentClosure3x1(this@DefaultEmailToolbarComponent))
        }

        // This extra collector is started only when a uiState flow was supplied. With the default
        // null, nothing is launched.
        uiState?.let {
            coroutineScope.launch(block = DefaultEmailToolbarComponentClosure4(it, this@DefaultEmailToolbarComponent))
        }
    }

    // The controller call runs on Dispatchers.IO with the folder held at that moment. Comparing
    // the result with true means only a true result yields true.
    override suspend fun onMenuAction(menu: EmailToolbarAction, conversationItemId: ConversationItemId?): Boolean {
        return withContext(Dispatchers.IO) {
            controller.onMenuAction(folder, menu, conversationItemId)
        } == true
    }

    override fun showToMe() {
        appRouter.showToMe(getAccount(-1))
    }

    override suspend fun invalidateMenus() {
        invalidateMenus(selection.value)
    }

    // Observer callbacks are not suspend functions, so the rebuild is launched in the coroutine
    // scope and uses whatever pane is current when it runs.
    override fun onSetEmpty() {
        coroutineScope.launch {
            invalidateMenus(selection.value)
        }
    }

    override fun onSetChanged(set: ConversationSelectionSet) {
        coroutineScope.launch {
            invalidateMenus(selection.value)
        }
    }

    // The field is assigned before the rebuild because every branch of the rebuild reads folder
    // for the account id, spam status and filtering.
    override suspend fun changeFolder(folder: Folder) {
        this.folder = folder
        invalidateMenus(selection.value)
    }

    // Maps the pane to a conversation. MessagePane.List becomes null, which selects the
    // disabled-menu path in list mode. Details passes its conversation.
    internal suspend fun invalidateMenus(pane: MessagePane) {
        when (pane) {
            MessagePane.List -> invalidateMenus(null as ConversationViewData?)
            is MessagePane.Details -> invalidateMenus(pane.conversation)
        }
    }

    // Picks a base menu set by viewType, narrows it, and then emits it after a final filterItems
    // pass that applies to every type.
    private suspend fun invalidateMenus(conv: ConversationViewData?) {
        val menus = when (viewType) {
            ToolbarType.List -> {
                val account = getAccount(folder.accountId)

                // With no conversation in list mode, the toolbar shows the disabled menu set
                // filtered for this folder.
                if (conv == null) {
                    EmailToolbarViewData.disableMenus.filterDisableItems(folder)
                } else {
                    // Inside both when blocks the checks run in order. A combined selection wins
                    // over a Gmail or isRendaVanServer account, which in turn wins over a plain
                    // spam folder. For example, a combined selection in a spam folder gets
                    // multiMenusCombined, not multiInJunkMenus.
                    val isMultipleSelection = conversationSelectionSet.isShowMultiSelectionView(null)
                    val toolbarItems = if (isMultipleSelection) {
                        when {
                            conversationSelectionSet.isCombinedSelected -> EmailToolbarViewData.multiMenusCombined
                            account.isGmail || account.isRendaVanServer -> {
                                if (folder.isSpam) {
                                    EmailToolbarViewData.multiMailBoxApiInJunkMenus
                                } else {
                                    EmailToolbarViewData.multiMailBoxApiMenus
                                }
                            }
                            folder.isSpam -> EmailToolbarViewData.multiInJunkMenus
                            else -> EmailToolbarViewData.multiMenus
                        }.filter {
                            // Only the multi-selection sets are pre-filtered. They drop
                            // ForceAISummaryAndOrganize and any item that is invalid for the
                            // folder type and conversation before mapping.
                            it.toolbarId != EmailToolbarId.ForceAISummaryAndOrganize &&
                                    it.valid(currentFolderType(), conv)
                        }
                    } else {
                        when {
                            conversationSelectionSet.isCombinedSelected -> EmailToolbarViewData.singleMenusCombined
                            account.isGmail || account.isRendaVanServer -> {
                                if (folder.isSpam) {
                                    EmailToolbarViewData.singleMailBoxApiInJunkMenus
                                } else {
                                    EmailToolbarViewData.singleMailBoxApiMenus
                                }
                            }
                            folder.isSpam -> EmailToolbarViewData.singleInJunkMenus
                            else -> EmailToolbarViewData.singleMenus
                        }
                    }

                    val aiProvision = getAIProvision()

                    // Each item is mapped with a resolver that asks enableAiProvision for a
                    // non-null conversation and falls back to AIProvision.default. The items are
                    // checked for validity again after mapping. When isShowToolbar is false, both
                    // AI summary entries are removed.
                    toolbarItems.map { it.toMap({ c -> if (c != null) enableAiProvision(c) else AIProvision.default }, conv) }
                        .filter { it.valid(currentFolderType(), conv) }
                        .let { items ->
                            if (aiProvision.isShowToolbar) {
                                items
                            } else {
                                items.filter {
                                    it.toolbarId != EmailToolbarId.ForceAISummaryAndOrganize &&
                                            it.toolbarId != EmailToolbarId.AISummaryAndOrganize
                                }
                            }
                        }
                }
            }

            ToolbarType.Viewer -> {
                // The result is null either when no checker was supplied or when the checker
                // returns null. In both cases the navigation buttons are removed rather than
                // disabled.
                val result = checkNextOrPrevious?.invoke(conv?.id)
                val account = getAccount(folder.accountId)

                val toolbarItems = when {
                    account.isGmail || account.isRendaVanServer -> {
                        if (folder.isSpam) {
                            EmailToolbarViewData.viewerMailBoxApiInJunkMenus
                        } else {
                            EmailToolbarViewData.viewerMailBoxApiMenus
                        }
                    }
                    folder.isSpam -> EmailToolbarViewData.viewerInJunkMenus
                    else -> EmailToolbarViewData.viewerMenus
                }

                if (result == null) {
                    toolbarItems.filter {
                        it.toolbarId != EmailToolbarId.MoveUpMail && it.toolbarId != EmailToolbarId.MoveDownMail
                    }
                } else {
                    // The pair is read as first = hasNext, second = hasPrevious. On the first
                    // message of a list, (true, false) keeps both buttons but disables MoveUpMail.
                    val (hasNext, hasPrevious) = result

                    toolbarItems.map { toolbarItemData ->
                        when (toolbarItemData.toolbarId) {
                            EmailToolbarId.MoveUpMail -> {
                                if (!hasPrevious) {
                                    toolbarItemData.copy(
                                        enabled = false
                                    )
                                } else {
                                    toolbarItemData
                                }
                            }
                            EmailToolbarId.MoveDownMail -> {
                                if (!hasNext) {
                                    toolbarItemData.copy(
                                        enabled = false
                                    )
                                } else {
                                    toolbarItemData
                                }
                            }
                            else -> {
                                toolbarItemData
                            }
                        }
                    }
                }
            }

            // EML mode uses a fixed set with no account lookup. It is still passed through
            // filterItems before being emitted.
            ToolbarType.EML -> {
                EmailToolbarViewData.emlMenus
            }
        }

        // Only the items field is replaced. The rest of the current view data is copied over
        // unchanged.
        _viewData.emit(
            viewData.value.copy(
                items = menus.filterItems(folder, conv, conversationSelectionSet.isCombinedSelected)
            )
        )
    }
}
