/*
 * Hosts the main window's switchable panes (mail, contacts, chat, calendar) as a Decompose child
 * stack, and exposes dock items, unread badge counts, the default account and error state as
 * StateFlows. Construction brings firstAppPane to the front. The init block then starts collectors
 * for errors, badge counts and the default account, and watchAppChange adds event-bus
 * subscriptions, the IP-block check driven by sync errors, and mail-list invalidation. The
 * navigation methods read the active child's configuration and either bring another pane to the
 * front or forward the request to the active instance. IP-block checking shares a cached verdict
 * and a single pending retry job between checkIpBlockOnAuthErrors and scheduleIpBlockRecheck.
 */
package so.rework.app.ui.screens

import app.rendavan.desktop.webview.WebViewEngine

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.childContext
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.activate
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.router.slot.dismiss
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.bringToFront
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.debug.NPDebug
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.ChatItemEntity
import com.ninefolders.hd3.domain.manager.SyncError
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.AppConfigStoreType
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.analytics.AnalyticsAction
import com.ninefolders.hd3.domain.model.chat.ChatItemType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.eventbus.NotifySyncError
import com.ninefolders.hd3.domain.model.virtual.Account

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import so.rework.app.data.ServiceLocator
import so.rework.app.data.manager.ErrorsManager
import so.rework.app.data.manager.IpBlockCheck
import so.rework.app.data.manager.IpBlockChecker
import so.rework.app.ui.model.EventId
import so.rework.app.ui.model.MenuAction
import so.rework.app.ui.model.globalfocus.FocusObserver
import so.rework.app.ui.model.store.AiStateStore
import so.rework.app.ui.screens.base.AppPaneComponent
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.DefaultErrorDialogComponent
import so.rework.app.ui.screens.base.DockItem
import so.rework.app.ui.screens.base.ErrorDialogComponent
import so.rework.app.ui.screens.base.RecentSearchComponentImpl
import so.rework.app.ui.screens.base.component.DefaultToastComponent
import so.rework.app.ui.screens.base.component.ToastComponent
import so.rework.app.ui.screens.calendar.CalendarPaneComponent
import so.rework.app.ui.screens.calendar.DefaultCalendarPaneComponent
import so.rework.app.ui.screens.chat.ChatPaneComponent
import so.rework.app.ui.screens.chat.DefaultChatPaneComponent
import so.rework.app.ui.screens.contacts.DefaultCompanyContactsPaneComponent
import so.rework.app.ui.screens.mail.DefaultMailPaneComponent
import so.rework.app.ui.screens.mail.MailPaneComponent
import so.rework.app.ui.screens.notices.DefaultNoticeComponent
import so.rework.app.ui.screens.webchat.ChatNavigationParams
import so.rework.app.ui.screens.webchat.DefaultWebChatPaneComponent
import so.rework.app.ui.screens.webchat.WebChatPaneComponent
import so.rework.app.ui.utils.subscribe
import so.rework.app.ui.windows.AppRouter

/**
 * The class delegates ToastComponent to toastComponent and passes that same instance to every pane
 * child, so toasts from any pane go through one object. firstAppPane picks the pane brought to the
 * front in init. onPanelChanged fires only when navigation actually switches panes.
 */
class DefaultAppMainPanePaneComponent(
    componentContext: ComponentContext,
    private val webViewEngine: WebViewEngine,
    private val appRouter: AppRouter,
    private val toastComponent: ToastComponent = DefaultToastComponent(appRouter, ServiceLocator),
    private val focusObserver: FocusObserver,
    private val firstAppPane: AppPaneView,
    private val onRequestWindowMinimumWidth: (minWidth: Int) -> Unit,
    private val onPanelChanged: (AppPane) -> Unit,
) : AppMainPanePaneComponent, ToastComponent by toastComponent, BaseComponent(componentContext) {

    /**
     * These repositories and managers are resolved from ServiceLocator once, when the component is
     * constructed, and are reused for its whole lifetime.
     */
    private val preferenceRepository = ServiceLocator.preferenceRepository
    private val accountRepository = ServiceLocator.accountRepository
    private val appConfigManager = ServiceLocator.appConfigManager
    private val notificationManager = ServiceLocator.notificationManager

    /**
     * This drives panelSlot. Decompose's bringToFront removes every configuration of the same
     * class and pushes the given one, so the stack holds at most one entry per pane type.
     */
    private val panelNavigation = StackNavigation<AppPaneView>()
    private val appStateManager = ServiceLocator.appStateManager

    /**
     * The "notices" key must stay unique among this component's child contexts, alongside
     * "app-pane" and "errorDialogSlot".
     */
    override val noticeComponent = DefaultNoticeComponent(
        childContext("notices"),
        appRouter,
    )
    /**
     * The store is lazy, so it is built only when the mail child factory first reads it. Its
     * callback invalidates the mail list, but only while the mail pane is active.
     */
    private val aiStateStore: AiStateStore by lazy {
        AiStateStore(coroutineScope, ServiceLocator) {
            invalidateMailList()
        }
    }
    /**
     * The dock starts with only the mail item. loadDockItem replaces the list once a default
     * account is found; with no default account the list stays mail-only.
     */
    private val _dockItems = MutableStateFlow<List<DockItem>>(listOf(DockItem.MailPane))
    override val dockItems: StateFlow<List<DockItem>> = _dockItems.asStateFlow()
    private val _mailUnreadCount = MutableStateFlow(0)
    override val mailUnreadCount: StateFlow<Int> = _mailUnreadCount.asStateFlow()
    private val _chatUnreadCount = MutableStateFlow(0)
    override val chatUnreadCount: StateFlow<Int> = _chatUnreadCount.asStateFlow()
    private val _account = MutableStateFlow<Account?>(null)
    override val account: StateFlow<Account?> = _account.asStateFlow()
    /**
     * Every error emitted by errorsManager sets showError to true, and it stays true until
     * onShowErrorOk clears it.
     */
    override val errorsManager = ErrorsManager()
    private val _showError = MutableStateFlow(false)
    override val showError: StateFlow<Boolean> = _showError.asStateFlow()
    /**
     * This flow is read two ways: watchAppChange collects it to drive IP-block checks, and
     * scheduleIpBlockRecheck reads its current value after the delay.
     */
    override val notifyError: StateFlow<List<SyncError>> = appStateManager.notifySyncError

    /**
     * The stack always starts at MailPane, and init then brings firstAppPane to the front. For
     * example, firstAppPane = ChatPane gives the stack [MailPane, ChatPane]. With a null
     * serializer the configurations are not saved, and back presses are not handled here.
     */
    override val panelSlot: Value<ChildStack<AppPaneView, AppPaneComponent>> = childStack(
        source = panelNavigation,
        serializer = null,
        initialConfiguration = AppPaneView.MailPane,
        key = "app-pane",
        handleBackButton = false,
        childFactory = { config, componentContext ->
            when (config) {
                is AppPaneView.MailPane -> DefaultMailPaneComponent(
                    componentContext = componentContext,
                    webViewEngine = webViewEngine,
                    appRouter = appRouter,
                    appPane = AppPane.MailPane,
                    toastComponent = toastComponent,
                    recentSearchComponent = RecentSearchComponentImpl(
                        ServiceLocator.createSearchRecentSuggestionRepository(
                            appPane = AppPane.MailPane
                        )
                    ),
                    focusObserver = focusObserver,
                    aiStateStore = aiStateStore,
                )

                AppPaneView.ContactPane -> DefaultCompanyContactsPaneComponent(
                    componentContext = componentContext,
                    appRouter = appRouter,
                    toastComponent = toastComponent,
                    appPane = AppPane.ContactsPane,
                )

                AppPaneView.ChatPane -> {
                    // The preference is read when the chat child is created, and it decides
                    // between the web chat component and the built-in one.
                    val useWebChat = preferenceRepository.useWebChat

                    if (useWebChat) {
                        DefaultWebChatPaneComponent(
                            componentContext = componentContext,
                            appRouter = appRouter,
                            appPane = AppPane.ChatPane,
                            toastComponent = toastComponent,
                            engine = webViewEngine,
                        )
                    } else {
                        DefaultChatPaneComponent(
                            componentContext = componentContext,
                            appRouter = appRouter,
                            appPane = AppPane.ChatPane,
                            toastComponent = toastComponent,
                            recentSearchComponent = RecentSearchComponentImpl(
                                ServiceLocator.createSearchRecentSuggestionRepository(
                                    appPane = AppPane.ChatPane
                                )
                            ),
                            onRequestWindowMinimumWidth = onRequestWindowMinimumWidth
                        )
                    }
                }

                is AppPaneView.CalendarPane -> DefaultCalendarPaneComponent(
                    componentContext = componentContext,
                    webViewEngine = webViewEngine,
                    appRouter = appRouter,
                    firstEventId = config.firstEventId,
                    appPane = AppPane.CalendarPane,
                    toastComponent = toastComponent,
                )

                else -> throw NPDebug.shouldNotBeHere()
            }
        },
    )

    /**
     * The slot holds at most one dialog, keyed by Unit. onShowErrorDialog activates it and the
     * dialog's callback dismisses it.
     */
    private val errorDialogNavigation = SlotNavigation<Unit>()
    override val errorDialogSlot: Value<ChildSlot<*, ErrorDialogComponent>> = childSlot(
        source = errorDialogNavigation,
        serializer = null,
        handleBackButton = false,
        key = "errorDialogSlot",
        childFactory = { _, componentContext ->
            DefaultErrorDialogComponent(
                componentContext = componentContext,
                appRouter = appRouter,
            ) {
                // Dismissing clears the slot, so the next onShowErrorDialog creates a fresh
                // dialog.
                errorDialogNavigation.dismiss()
            }
        }
    )

    /**
     * Returns the active pane's AppPane. If the active configuration has none, it falls back to
     * firstAppPane's.
     */
    private fun initAppPane(): AppPane {
        val panelView = panelSlot.value.active.configuration
        return panelView.appPane ?: firstAppPane.appPane
    }

    // 마지막 IP 차단 검사 결과와 대기 중인 재검사 Job.
    private var ipBlockVerdict: IpBlockCheck? = null
    /**
     * At most one retry is pending at a time. Each new error list cancels it before checking
     * again.
     */
    private var ipBlockRetryJob: Job? = null

    /**
     * firstAppPane is brought to the front before any collector starts, so every later lookup of
     * the active pane sees it.
     */
    init {
        panelNavigation.bringToFront(firstAppPane)

        coroutineScope.launch {
            errorsManager.error.collect {
                _showError.value = true
            }
        }

        // Runs on IO. When a default account exists, it publishes the mapped account and then
        // rebuilds the dock for it; otherwise the account stays null.
        coroutineScope.launch(Dispatchers.IO) {
            accountRepository.getDefaultAccount()
                ?.let {
                    _account.emit(it.toUiMapper())
                    loadDockItem(it)
                }
        }

        // Each badge collector copies the latest count into its StateFlow for the dock to display.
        coroutineScope.launch(Dispatchers.IO) {
            notificationManager.mailBadgeCountNotify.collect {
                _mailUnreadCount.value = it
            }
        }

        coroutineScope.launch(Dispatchers.IO) {
            notificationManager.chatBadgeCountNotify.collect {
                _chatUnreadCount.value = it
            }
        }

        // Started last, after the initial account load and badge collectors are launched.
        watchAppChange()
    }

    /**
     * Builds the dock in a fixed order: Mail, Contacts (skipped for MarketProfile), Calendar, then
     * Chat when the chat API supports it. For example, MarketProfile with chat support gives
     * [Mail, Calendar, Chat].
     */
    private suspend fun loadDockItem(account: AccountEntity) {
        val dockItems = mutableListOf<DockItem>()

        dockItems.add(DockItem.MailPane)

        if (appConfigManager.appStoreType != AppConfigStoreType.MarketProfile) {
            dockItems.add(DockItem.ContactPane)
        }

        dockItems.add(DockItem.CalendarPane)

        if (ServiceLocator.nfalManager.chatApiManager.isSupport) {
            dockItems.add(DockItem.ChatPane)
        }

        _dockItems.emit(dockItems)
    }

    /**
     * Both bus subscriptions run on singleDispatcher. The two collectors below run on IO.
     */
    private fun watchAppChange() {
        subscribe<EventNotification.AccountChange>(
            coroutineScope,
            singleDispatcher
        ) { event ->
            val defaultAccountId = accountRepository.getDefaultAccount()?.id
            // The default account is looked up again for each event. Changes to any other account
            // are ignored, and an account that cannot be loaded leaves the current value
            // unchanged.
            if (event.accountId == defaultAccountId) {
                accountRepository.getAccount(event.accountId)?.toUiMapper()
                    ?.let {
                        _account.emit(it)
                    }
            }
        }

        // A main tab change reloads the default account and rebuilds the dock, the same path the
        // init block takes.
        subscribe<EventNotification.AppMainTabChange>(
            coroutineScope,
            singleDispatcher
        ) {
            accountRepository.getDefaultAccount()
                ?.let {
                    _account.emit(it.toUiMapper())
                    loadDockItem(it)
                }
        }

        // StateFlow skips values equal to the current one, so an unchanged error list does not
        // trigger a new check.
        coroutineScope.launch(Dispatchers.IO) {
            notifyError.collect {
                checkIpBlockOnAuthErrors(it)
            }
        }

        // Each raised sync error refreshes the mail list if the mail pane is showing.
        coroutineScope.launch(Dispatchers.IO) {
            appStateManager.syncErrorRaised.collect {
                invalidateMailList()
            }
        }
    }

    /**
     * 워크스페이스 계정의 인증 에러 배너가 있을 때 IP 차단 여부를 확인해 AccessDenied 화면을 띄운다.
     *
     * 판정 흐름:
     *   1. 워크스페이스 계정의 인증 에러가 없으면 AccessDenied 를 닫고 판정과 backoff 를 초기화한다.
     *   2. 이전 판정이 BLOCKED 면 재검사 없이 AccessDenied 를 다시 띄운다.
     *   3. 이전 판정이 NOT_BLOCKED 면 아무것도 하지 않는다.
     *   4. 판정이 없거나 UNKNOWN 이면 IpBlockChecker 로 검사한다.
     *      BLOCKED 면 AccessDenied 를 띄우고, UNKNOWN 이면 재검사를 예약한다.
     */
    private suspend fun checkIpBlockOnAuthErrors(errors: List<SyncError>) {
        // 새 에러 목록이 들어오면 대기 중인 재검사는 취소한다.
        ipBlockRetryJob?.cancel()
        ipBlockRetryJob = null

        // Only these two error types count as authentication failures. Everything else is dropped
        // before the workspace lookup.
        val authErrors = errors.filter {
            it.type == NotifySyncError.AuthError || it.type == NotifySyncError.CustomerContactAuthError
        }
        // The workspace account is queried only when there are auth errors, so an error-free list
        // makes no repository call.
        val workspaceAccountId = if (authErrors.isEmpty()) {
            null
        } else {
            accountRepository.getWorkspaceAccountOrNull()?.id
        }
        // An auth error counts only if it belongs to the workspace account. For example, errors
        // for account 7 with workspace account 3 give false, which leads to the dismiss path.
        val hasAuthError = workspaceAccountId != null && authErrors.any { it.accountId == workspaceAccountId }

        // Clearing the verdict and the checker backoff means the next auth error on the workspace
        // account starts with a fresh check.
        if (!hasAuthError) {
            appRouter.dismissAccessDenied()
            ipBlockVerdict = null
            IpBlockChecker.resetBackoff()
            return
        }

        when (ipBlockVerdict) {
            IpBlockCheck.BLOCKED -> {
                LogTimber.d("[IpBlock] blocked verdict reuse → ensure access-denied shown")
                // The reused verdict passes false, while the fresh BLOCKED result below uses the
                // default argument.
                appRouter.showAccessDenied(false)
            }

            IpBlockCheck.NOT_BLOCKED -> {
                // 이전 판정 유지.
            }

            null, IpBlockCheck.UNKNOWN -> {
                LogTimber.d("[IpBlock] auth-failed banner detected → check ip")
                // An UNKNOWN result leaves ipBlockVerdict as it was (null or UNKNOWN), so both the
                // scheduled retry and the next error list check again.
                when (IpBlockChecker.check()) {
                    IpBlockCheck.BLOCKED -> {
                        ipBlockVerdict = IpBlockCheck.BLOCKED
                        appRouter.showAccessDenied()
                    }
                    IpBlockCheck.NOT_BLOCKED -> ipBlockVerdict = IpBlockCheck.NOT_BLOCKED
                    IpBlockCheck.UNKNOWN -> scheduleIpBlockRecheck()
                }
            }
        }
    }

    /**
     * Waits 65000 ms and then re-runs the whole decision against the current error list, not the
     * list that led to the retry.
     */
    private fun scheduleIpBlockRecheck() {
        LogTimber.d("[IpBlock] banner path UNKNOWN → recheck in 65000ms")
        ipBlockRetryJob = coroutineScope.launch(Dispatchers.IO) {
            delay(65000L)
            // The reference is cleared before calling the check. Otherwise the check's first step,
            // cancelling ipBlockRetryJob, would cancel this running coroutine.
            ipBlockRetryJob = null
            checkIpBlockOnAuthErrors(notifyError.value)
        }
    }

    /**
     * The result is the active pane's own answer to the menu action.
     */
    override fun onMenuAction(action: MenuAction): Boolean {
        val instance = panelSlot.value.active.instance
        return instance.onMenuAction(action)
    }

    /**
     * Calendar maps to CalendarPane(null), with no event to open. Choosing the pane that is
     * already active does nothing: no navigation, no callback and no analytics event.
     */
    override fun showPane(appPane: AppPane) {
        val appPaneView = when (appPane) {
            AppPane.MailPane -> AppPaneView.MailPane
            AppPane.ContactsPane -> AppPaneView.ContactPane
            AppPane.ChatPane -> AppPaneView.ChatPane
            AppPane.CalendarPane -> AppPaneView.CalendarPane(null)
        }
        val currentAppPane = (panelSlot.value.active.configuration as AppPaneView).appPane
        if (currentAppPane != appPane) {
            panelNavigation.bringToFront(appPaneView)
            onPanelChanged(appPane)
            ServiceLocator.analyticsManager.tracking(AnalyticsAction.PanelClick(appPane))
        }
    }

    /**
     * Forwards activation only to the pane currently at the top of the stack.
     */
    override fun onActivated() {
        (panelSlot.value.active.instance as? AppPaneComponent)?.onActivated()
    }

    /**
     * Only the mail pane has a view mode, so the call is ignored on other panes.
     */
    override fun toggleViewMode() {
        val instance = panelSlot.value.active.instance
        if (instance is MailPaneComponent) {
            instance.toggleViewMode()
        }
    }

    /**
     * Called from the sync-error collector and the AI store callback. It does nothing unless the
     * mail pane is the active child.
     */
    private suspend fun invalidateMailList() {
        val currentAppPane = (panelSlot.value.active.configuration as AppPaneView).appPane
        if (currentAppPane == AppPane.MailPane) {
            (panelSlot.value.active.instance as? MailPaneComponent)?.invalidateList()
        }
    }

    /**
     * Ignored unless mail is the active pane. It does not switch panes.
     */
    override suspend fun showOutbox(accountId: Long) {
        val currentAppPane = (panelSlot.value.active.configuration as AppPaneView).appPane
        if (currentAppPane == AppPane.MailPane) {
            (panelSlot.value.active.instance as? MailPaneComponent)?.showOutbox(accountId)
        }
    }

    /**
     * From another pane, it pushes CalendarPane(argument) so the calendar child receives the event
     * through firstEventId. If the calendar is already active, the existing child opens the detail
     * directly.
     */
    override suspend fun showEvent(argument: EventId) {
        val currentAppPane = (panelSlot.value.active.configuration as AppPaneView).appPane
        if (currentAppPane != AppPane.CalendarPane) {
            panelNavigation.bringToFront(AppPaneView.CalendarPane(argument))
            onPanelChanged(AppPane.CalendarPane)
        } else {
            (panelSlot.value.active.instance as? CalendarPaneComponent)?.showEventDetail(argument)
        }
    }

    /**
     * 채팅 항목에 해당하는 채팅방을 표시한다.
     *
     * 웹챗이면 채팅방의 roomType 을 조회해 이동하며, 채팅방을 찾지 못하면 "channel" 을 사용한다.
     */
    override suspend fun showChat(argument: ChatItemEntity) {
        // The pane switch happens first, and the active instance is read afterwards, so the chat
        // child that was just brought to the front receives the item.
        val currentAppPane = (panelSlot.value.active.configuration as AppPaneView).appPane
        if (currentAppPane != AppPane.ChatPane) {
            panelNavigation.bringToFront(AppPaneView.ChatPane)
            onPanelChanged(AppPane.ChatPane)
        }

        when (val component = panelSlot.value.active.instance) {
            is WebChatPaneComponent -> {
                val roomType = ServiceLocator.chatAppManager
                    .findChatRoomByChatRoomId(argument.chatRoomId)
                    ?.roomType?.value
                if (roomType == null) {
                    LogTimber.w("[showChat] ChatRoom not found for chatRoomId=${argument.chatRoomId}, using default roomType")
                }
                // Only comments target a message: a Comment with parentId 42 gives messageId "42",
                // and any other type gives null.
                val isCommentTarget = argument.messageType == ChatItemType.Comment
                val targetId = if (isCommentTarget) argument.parentId else null
                component.navigateToChat(
                    ChatNavigationParams(
                        roomType = roomType ?: "channel",
                        roomId = argument.chatRoomId,
                        messageId = targetId?.toString(),
                    )
                )
            }
            is ChatPaneComponent -> {
                // The built-in chat pane takes the whole entity and handles it itself.
                component.showChatItem(argument)
            }
            else -> Unit
        }
    }

    /**
     * Only hides the error. errorsManager keeps emitting independently.
     */
    override fun onShowErrorOk() {
        _showError.value = false
    }

    override fun onShowSettings() {
        appRouter.showSettings()
    }

    override fun onShowErrorDialog() {
        errorDialogNavigation.activate(Unit)
    }

    /**
     * Returns null unless the chat pane is active and is the web chat variant.
     */
    override val activeWebChatRoomId: Long?
        get() {
            val currentAppPane = (panelSlot.value.active.configuration as AppPaneView).appPane
            if (currentAppPane != AppPane.ChatPane) return null
            return (panelSlot.value.active.instance as? WebChatPaneComponent)?.getCurrentRoomId()
        }
}
