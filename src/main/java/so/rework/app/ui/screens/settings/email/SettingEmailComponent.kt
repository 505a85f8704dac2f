/*
 * Defines the email settings container. The interface exposes the tabs, the selected tab and a
 * child stack of email pages. DefaultSettingEmailComponent gives the filtered email page list to
 * BaseSettingPagesComponent and builds each requested page in createPage. The sealed SettingEmail
 * wraps each page's own component, so the view can switch on the page type.
 */
package so.rework.app.ui.screens.settings.email

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.value.Value
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.screens.settings.BaseSettingPagesComponent
import so.rework.app.ui.screens.settings.SettingPage
import so.rework.app.ui.screens.settings.SettingScreen

interface SettingEmailComponent {
    val settingTabs: StateFlow<List<SettingPage>>
    val selectedTabIdx: StateFlow<SettingPage>
    val childStack: Value<ChildStack<*, SettingEmail>>

    fun updateTabIndex(idx: SettingPage)

    sealed class SettingEmail {
        class General(val component: EmailGeneralComponent) : SettingEmail()
        class Compose(val component: EmailComposeComponent) : SettingEmail()
        class RepliesForwards(val component: EmailRepliesForwardsComponent) : SettingEmail()
        class Advanced(val component: EmailAdvancedComponent) : SettingEmail()
    }
}

class DefaultSettingEmailComponent(
    componentContext: ComponentContext,
    defaultPage: SettingPage? = null,
) : BaseSettingPagesComponent<SettingEmailComponent.SettingEmail>(
    componentContext,
    SettingPage.emails.filter { it.screen != SettingScreen.EmailSendMessage },
    defaultPage,
), SettingEmailComponent {

    // Any screen other than the three matched ones falls through to the General page, so an
    // unexpected screen still produces a page instead of failing.
    override fun createPage(screen: SettingScreen, componentContext: ComponentContext): SettingEmailComponent.SettingEmail =
        when (screen) {
            SettingScreen.EmailCompose -> SettingEmailComponent.SettingEmail.Compose(DefaultEmailComposeComponent(componentContext))
            SettingScreen.EmailRepliesForwards -> SettingEmailComponent.SettingEmail.RepliesForwards(DefaultEmailRepliesForwardsComponent(componentContext))
            SettingScreen.EmailAdvanced -> SettingEmailComponent.SettingEmail.Advanced(DefaultEmailAdvancedComponent(componentContext))
            else -> SettingEmailComponent.SettingEmail.General(DefaultEmailGeneralComponent(componentContext))
        }
}
