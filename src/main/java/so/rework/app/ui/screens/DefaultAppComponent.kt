/*
 * Hosts the window's top-level screen stack and routes window-level events into whichever screen
 * is active. A Decompose child stack driven by `navigation` turns each Config into a Child through
 * `child`. Most public methods read `stack.active.instance` and act only when it is the main pane
 * screen; on any other screen they return early or do nothing. Window state is exposed as
 * read-only StateFlows backed by mutable ones that module code and the launched blocks can write.
 * Menu actions go to the active child's menu bar first and fall back to log reporting here.
 */
package so.rework.app.ui.screens

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import app.rendavan.desktop.webview.WebViewEngine
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.active
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.replaceAll
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.ChatItemEntity
import com.ninefolders.hd3.domain.entity.PolicyEntity
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.ScreenType
import java.awt.Dimension
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import so.rework.app.data.ServiceLocator
import so.rework.app.extension.isOsMetaPressed
import so.rework.app.ui.model.AppWindowState
import so.rework.app.ui.model.EventId
import so.rework.app.ui.model.MenuAction
import so.rework.app.ui.screens.AppComponent.Child
import so.rework.app.ui.screens.account.setup.DefaultAccountSetupComponent
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.screens.chat.detail.compose.isUpType
import so.rework.app.ui.screens.welcome.DefaultWelcomeComponent
import so.rework.app.ui.theme.RendaVanTheme
import so.rework.app.ui.theme.windowSize
import so.rework.app.ui.windows.AppRouter

/**
 * `screenConfig` only picks the first screen; every later screen comes through `navigation`.
 */
class DefaultAppComponent(
    componentContext: ComponentContext,
    private val initialScreenStyle: AppWindowState,
    private val webViewEngine: WebViewEngine,
    private val appRouter: AppRouter,
    appWindowClass: AppWindowClass,
    screenConfig: Config
) : AppComponent, BaseAppWindowComponent(appRouter, componentContext, appWindowClass) {
    /**
     * Every navigation call in this class uses replaceAll, so the stack holds exactly one screen
     * at a time.
     */
    internal val navigation = StackNavigation<Config>()
    internal val _screenStyle = MutableStateFlow(initialScreenStyle)
    /**
     * Starts false; the read-only `exitApplication` mirrors it for observers.
     */
    internal val _exitApplication = MutableStateFlow(false)

    override val screenStyle = _screenStyle.asStateFlow()
    override val exitApplication = _exitApplication.asStateFlow()

    /**
     * With a null serializer, Decompose does not save the stack's configurations, so they are not
     * restored from saved state.
     */
    override val stack = childStack(
        source = navigation,
        serializer = null,
        initialConfiguration = screenConfig,
        childFactory = ::child,
    )

    /**
     * Starts at the theme's minimum and is replaced through `setMinimumWindowSize`, for example
     * when `changePane` leaves the chat pane.
     */
    internal val _minimumWindowSize = MutableStateFlow(RendaVanTheme.windowSize.minimumWindow)
    override val minimumWindowSize = _minimumWindowSize.asStateFlow()

    /**
     * Only the main pane screen counts as not being in setup; Loading, Welcome and account setup
     * all return true.
     */
    override val isSetupState: Boolean
        get() = when (val child = stack.active.instance as Child) {
            is Child.Welcome, is Child.AccountSetup, is Child.Loading -> true
            else -> false
        }

    override fun onMenuAction(action: MenuAction) {
        val child = stack.active.instance as Child
        // A child with no menu bar component counts as not having handled the action, so it falls
        // through to the checks below.
        val handle = child.menuBarComponent?.onMenuAction(action) ?: false
        if (!handle) {
            when (action) {
                // The dump runs on the IO dispatcher; if `dump()` returns null, the launch ends
                // and no reporter window opens.
                MenuAction.ReportLog -> coroutineScope.launch(Dispatchers.IO) {
                    val dumpFile = ServiceLocator.logReportRepository.dump() ?: return@launch
                    appRouter.showLogReporter(dumpFile)
                }

                else -> {
                    LogTimber.v("Unsupported action ${action}")
                }
            }
        }
    }

    override fun setMinimumWindowSize(size: Dimension) {
        _minimumWindowSize.value = size
    }

    /**
     * Does nothing unless the main pane screen is active and its panel slot is showing the mail
     * pane.
     */
    override suspend fun showOutbox(accountId: Long) {
        val mainPanel = stack.active.instance as? Child.AppPaneMain ?: return
        val mailPane = (mainPanel.component.panelSlot.active.configuration as? AppPaneView)

        if (mailPane?.appPane == AppPane.MailPane) {
            mainPanel.component.showOutbox(accountId)
        }
    }

    /**
     * Returns true only when the event was consumed, which happens on key-up of P with the OS meta
     * modifier while the mail pane is shown. The same key in the chat pane returns false and
     * leaves the event unhandled here.
     */
    fun doShortcut(keyEvent: KeyEvent): Boolean {
        if (!keyEvent.isUpType()) return false
        if (keyEvent.key != Key.P) return false
        if (!keyEvent.isOsMetaPressed) return false

        val mainPanel = stack.active.instance as? Child.AppPaneMain ?: return false
        val mailPane = (mainPanel.component.panelSlot.active.configuration as? AppPaneView)

        if (mailPane?.appPane != AppPane.MailPane) {
            return false
        }

        mainPanel.component.toggleViewMode()
        return true
    }

    /**
     * Replaces the whole stack, so back navigation cannot return to the previous screen.
     */
    private fun moveToScreen(screen: Config) {
        navigation.replaceAll(screen)
    }

    /**
     * Decompose calls this factory for each configuration and gives each child its own
     * ComponentContext; Loading carries no component.
     */
    private fun child(config: Config, componentContext: ComponentContext): Child = when (config) {
        is Config.Loading -> Child.Loading
        is Config.Welcome -> Child.Welcome(
            component = DefaultWelcomeComponent(
                componentContext = componentContext,
                onCreateAccount = {
                    navigation.replaceAll(Config.AddAccount())
                }
            )
        )

        is Config.AppPaneMain -> {
            // The main pane opens on the mail pane. Its pane switches are routed back through
            // `changePane`, so the window-size reset and `onActivated` run for them.
            Child.AppPaneMain(
                DefaultAppMainPanePaneComponent(
                    componentContext = componentContext,
                    webViewEngine = webViewEngine,
                    appRouter = appRouter,
                    focusObserver = focusObserver,
                    firstAppPane = AppPaneView.MailPane,
                    onRequestWindowMinimumWidth = { minimumWidth ->
                        if (minimumWidth > 0) {
                            // A width of zero or less is ignored; a positive width is handed to
                            // `DefaultAppComponentChildClosure2x1` inside a coroutine.
                            coroutineScope.launch(
                                block = DefaultAppComponentChildClosure2x1(this@DefaultAppComponent, minimumWidth)
                            )
                        }
                    },
                    onPanelChanged = {
                        changePane(it)
                    }
                )
            )
        }

        is Config.AddAccount -> Child.AccountSetup(
            component = DefaultAccountSetupComponent(
                componentContext = componentContext,
                account = config.account,
                policy = config.policy,
                appRouter = appRouter,
                exitApplication = {
                    coroutineScope.launch(block = DefaultAppComponentChildClosure4x1(this@DefaultAppComponent))
                },
                onNextComplete = { account, _ ->
                    coroutineScope.launch(
                        block = DefaultAppComponentChildClosure5x1(account, this@DefaultAppComponent)
                    )
                }
            )
        )
    }

    override fun changePane(appPane: AppPane?) {
        // Leaving the chat pane for any other pane, or for null, restores the main window minimum
        // size. Moving from one chat pane to another keeps the current minimum.
        if ((currentScreen.value as ScreenType).requestPane == AppPane.ChatPane) {
            if (appPane != AppPane.ChatPane) {
                coroutineScope.launch {
                    setMinimumWindowSize(RendaVanTheme.windowSize.mainWindowMinSize)
                }
            }
        }

        // The base class handles the switch before the active main pane is told it was activated;
        // on other screens the method stops after the base call.
        super.changePane(appPane)
        val mainPanel = stack.active.instance as? Child.AppPaneMain ?: return
        mainPanel.component.onActivated()
    }

    /**
     * Suspends until the main component has handled the event; on any other screen it returns at
     * once.
     */
    suspend fun showEvent(argument: EventId) {
        // should be main-pane activated.
        val mainPanel = stack.active.instance as? Child.AppPaneMain ?: return

        // show mail detail or calendar.
        mainPanel.component.showEvent(argument)
    }

    /**
     * Like `showEvent`, this is a no-op unless the main pane screen is active.
     */
    suspend fun showChat(argument: ChatItemEntity) {
        val mainPanel = stack.active.instance as? Child.AppPaneMain ?: return
        mainPanel.component.showChat(argument)
    }

    /**
     * Null means either that the main pane is not active or that the component reports no active
     * room.
     */
    fun getActiveWebChatRoomId(): Long? {
        // should be main-pane activated.
        val mainPanel = stack.active.instance as? Child.AppPaneMain ?: return null

        return mainPanel.component.activeWebChatRoomId
    }

    /**
     * These are the screen configurations used by the stack. Apart from AddAccount, each is a data
     * object, so the stack never holds two different instances of the same screen.
     */
    sealed class Config {
        data object Loading : Config()
        data object Welcome : Config()
        /**
         * Both fields default to null, which is the form the Welcome screen's create-account
         * callback uses.
         */
        data class AddAccount(
            val account: AccountEntity? = null,
            val policy: PolicyEntity? = null
        ) : Config()
        data object AppPaneMain : Config()
    }
}
