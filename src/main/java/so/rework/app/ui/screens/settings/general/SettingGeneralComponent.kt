/*
 * Defines the general settings container. The interface exposes the tabs, the selected tab and a
 * child stack of general pages. DefaultSettingGeneralComponent passes SettingPage.general to
 * BaseSettingPagesComponent and builds each requested page in createPage. It also keeps the
 * AppRouter, which only the About page receives.
 */
package so.rework.app.ui.screens.settings.general

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.value.Value
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.screens.settings.BaseSettingPagesComponent
import so.rework.app.ui.screens.settings.SettingPage
import so.rework.app.ui.screens.settings.SettingScreen
import so.rework.app.ui.windows.AppRouter

interface SettingGeneralComponent {
    val settingTabs: StateFlow<List<SettingPage>>
    val selectedTabIdx: StateFlow<SettingPage>
    val childStack: Value<ChildStack<*, SettingGeneral>>

    fun updateTabIndex(idx: SettingPage)

    /**
     * Each subclass wraps one page's component, so the view can choose a layout by type.
     */
    sealed class SettingGeneral {
        class LanguageRegion(val component: GeneralLanguageRegionComponent) : SettingGeneral()
        class Update(val component: GeneralUpdateComponent) : SettingGeneral()
        class About(val component: GeneralAboutComponent) : SettingGeneral()
        class Labs(val component: GeneralLabsComponent) : SettingGeneral()
    }
}

class DefaultSettingGeneralComponent(
    componentContext: ComponentContext,
    private val appRouter: AppRouter,
    defaultPage: SettingPage? = null,
) : BaseSettingPagesComponent<SettingGeneralComponent.SettingGeneral>(componentContext, SettingPage.general, defaultPage),
    SettingGeneralComponent {

    /**
     * Update and Labs get the child ComponentContext, and About gets only the router. Any other
     * screen falls back to LanguageRegion, so an unmatched screen still yields a page.
     */
    override fun createPage(screen: SettingScreen, componentContext: ComponentContext): SettingGeneralComponent.SettingGeneral =
        when (screen) {
            SettingScreen.GeneralUpdate -> SettingGeneralComponent.SettingGeneral.Update(DefaultGeneralUpdateComponent(componentContext))
            SettingScreen.GeneralLabs -> SettingGeneralComponent.SettingGeneral.Labs(DefaultGeneralLabsComponent(componentContext))
            SettingScreen.GeneralAbout -> SettingGeneralComponent.SettingGeneral.About(DefaultGeneralAboutComponent(appRouter))
            else -> SettingGeneralComponent.SettingGeneral.LanguageRegion(DefaultGeneralLanguageRegionComponent(componentContext))
        }
}
