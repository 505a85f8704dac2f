/*
 * Defines the AI settings container: a tab list, the selected page and a Decompose child stack
 * whose entries are either the general page or the labs page. The default implementation gets its
 * page handling from BaseSettingPagesComponent with SettingPage.ai, and only says how each screen
 * becomes a child.
 */
package so.rework.app.ui.screens.settings.ai

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.value.Value
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.screens.settings.BaseSettingPagesComponent
import so.rework.app.ui.screens.settings.SettingPage
import so.rework.app.ui.screens.settings.SettingScreen

interface SettingAiComponent {
    val settingTabs: StateFlow<List<SettingPage>>
    val selectedTabIdx: StateFlow<SettingPage>
    val childStack: Value<ChildStack<*, SettingAi>>

    fun updateTabIndex(idx: SettingPage)

    sealed class SettingAi {
        class General(val component: AiGeneralComponent) : SettingAi()
        class Labs(val component: AiLabsComponent) : SettingAi()
    }
}

class DefaultSettingAiComponent(
    componentContext: ComponentContext,
    defaultPage: SettingPage? = null,
) : BaseSettingPagesComponent<SettingAiComponent.SettingAi>(componentContext, SettingPage.ai, defaultPage),
    SettingAiComponent {

    /**
     * Only AiLabs builds the labs page. The else branch turns every other screen into the general
     * page.
     */
    override fun createPage(screen: SettingScreen, componentContext: ComponentContext): SettingAiComponent.SettingAi =
        when (screen) {
            SettingScreen.AiLabs -> SettingAiComponent.SettingAi.Labs(DefaultAiLabsComponent(componentContext))
            else -> SettingAiComponent.SettingAi.General(DefaultAiGeneralComponent(componentContext))
        }
}
