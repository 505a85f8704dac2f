/*
 * Builds the settings window's tab list, tracks the selected tab and keeps a Decompose stack whose
 * children are the tabs' components. changeScreenPage opens a tab on a given page in two ways: it
 * hands the page to child through requestedPage in case a child is being created, then also tells
 * the active tab's own component to select that page. Property order matters: _tabs must exist
 * before settingsOf reads it, and requestedPage must exist before childStack is built, because
 * building it calls child for the first tab.
 */
package so.rework.app.ui.screens.settings

import app.rendavan.desktop.webview.WebViewEngine
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.bringToFront
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.model.AppWindowClass
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.screens.settings.accounts.DefaultSettingAccountComponent
import so.rework.app.ui.screens.settings.ai.DefaultSettingAiComponent
import so.rework.app.ui.screens.settings.ai.DefaultSettingAiPreviewComponent
import so.rework.app.ui.screens.settings.calendar.DefaultSettingCalendarComponent
import so.rework.app.ui.screens.settings.email.DefaultSettingEmailComponent
import so.rework.app.ui.screens.settings.general.DefaultSettingGeneralComponent
import so.rework.app.ui.screens.settings.services.DefaultSettingServiceComponent
import so.rework.app.ui.windows.AppRouter
import java.awt.Dimension

/**
 * The settings window: one tab per [Settings] entry, each showing its own pages.
 */
class DefaultSettingsComponent(
    componentContext: ComponentContext,
    private val appRouter: AppRouter,
    private val webViewEngine: WebViewEngine,
    defaultTab: SettingTabConfig = SettingTabConfig.AccountConfig(),
    windowClass: AppWindowClass = AppWindowClass.Settings,
    private val changeWindowSize: suspend (Dimension) -> Unit = {},
) : BaseAppWindowComponent(appRouter, componentContext, windowClass), SettingsComponent {

    // Set only here, so the list reflects the AI provision as it was when the component was built.
    private val _tabs = MutableStateFlow(settingsTabs())
    override val tabs: StateFlow<List<Settings>> = _tabs.asStateFlow()

    private val _selectedTabIdx = MutableStateFlow(settingsOf(defaultTab))
    override val selectedTabIdx: StateFlow<Settings> = _selectedTabIdx.asStateFlow()

    // A one-shot page for the next child that child creates; it starts as defaultTab's page, so
    // the first tab opens on that page.
    private var requestedPage: SettingPage? = defaultTab.page

    private val navigation = StackNavigation<Settings>()

    override val childStack: Value<ChildStack<*, SettingsComponent.SettingTab>> = childStack(
        source = navigation,
        serializer = null,
        initialConfiguration = _selectedTabIdx.value,
        handleBackButton = false,
        childFactory = ::child,
    )

    // With AI enabled the Ai tab stays and AiPreview is dropped; otherwise the reverse happens, so
    // at most one of the two is listed.
    private fun settingsTabs(): List<Settings> {
        val aiEnabled = ServiceLocator.workspaceRepository.provision?.toAiProvision()?.isAiEnabled == true
        return Settings.defaultSettings.filter { if (aiEnabled) it != Settings.AiPreview else it != Settings.Ai }
    }

    // Matches by the config's class, not its values, so an AccountConfig with any page finds the
    // Account tab. A config whose tab is not in the list falls back to the first tab.
    private fun settingsOf(config: SettingTabConfig): Settings =
        _tabs.value.firstOrNull { it.config::class == config::class } ?: _tabs.value.first()

    private fun child(settings: Settings, componentContext: ComponentContext): SettingsComponent.SettingTab {
        // Takes requestedPage first, then the tab's default page, and clears requestedPage so no
        // later child opens on it. Service and AiPreview ignore the page; Account falls back to
        // AccountInfo when both are null.
        val page = requestedPage ?: settings.config.page
        requestedPage = null
        return when (settings) {
            Settings.Account -> SettingsComponent.SettingTab.AccountTab(
                DefaultSettingAccountComponent(
                    componentContext, appRouter, webViewEngine,
                    page ?: SettingPage(SettingScreen.AccountInfo), changeWindowSize,
                )
            )
            Settings.Email -> SettingsComponent.SettingTab.EmailTab(DefaultSettingEmailComponent(componentContext, page))
            Settings.Calendar -> SettingsComponent.SettingTab.CalendarTab(DefaultSettingCalendarComponent(componentContext, page))
            Settings.Service -> SettingsComponent.SettingTab.ServiceTab(DefaultSettingServiceComponent(componentContext, appRouter))
            Settings.Ai -> SettingsComponent.SettingTab.AiTab(DefaultSettingAiComponent(componentContext, page))
            Settings.AiPreview -> SettingsComponent.SettingTab.AiPreviewTab(DefaultSettingAiPreviewComponent(componentContext))
            Settings.General -> SettingsComponent.SettingTab.GeneralTab(DefaultSettingGeneralComponent(componentContext, appRouter, page))
        }
    }

    override fun updateTabIndex(idx: Settings) {
        _selectedTabIdx.value = idx
        // If this tab already has a child in the stack, Decompose moves that child to the top and
        // keeps it, so child is not called again.
        navigation.bringToFront(idx)
    }

    override fun changeScreenPage(page: SettingTabConfig) {
        val settings = settingsOf(page)
        // child sees this only if updateTabIndex creates a new child; it is cleared right after so
        // that a later tab switch does not reuse it.
        requestedPage = page.page
        updateTabIndex(settings)
        requestedPage = null
        // A reused tab keeps its old page, so the page is also sent to the active tab's component.
        // With no page requested nothing more happens, and Service and AiPreview tabs take no
        // page.
        val tab = childStack.value.active.instance
        val target = page.page ?: return
        when (tab) {
            is SettingsComponent.SettingTab.AccountTab -> tab.component.updateTabIndex(target)
            is SettingsComponent.SettingTab.EmailTab -> tab.component.updateTabIndex(target)
            is SettingsComponent.SettingTab.CalendarTab -> tab.component.updateTabIndex(target)
            is SettingsComponent.SettingTab.GeneralTab -> tab.component.updateTabIndex(target)
            is SettingsComponent.SettingTab.AiTab -> tab.component.updateTabIndex(target)
            else -> Unit
        }
    }
}
