/*
 * Declares the landing step of account setup. It offers continuing with an email address and an
 * optional AppConfigId, single sign-on, or manual setup, and exposes state flows for the continue
 * button, the configuration choices and SSO visibility.
 */
package so.rework.app.ui.screens.account.setup.landing

import com.ninefolders.hd3.domain.restriction.AppConfigId

import kotlinx.coroutines.flow.StateFlow

import so.rework.app.ui.screens.base.component.ErrorBehaviorComponent
import so.rework.app.ui.screens.base.component.HelpSetupComponent
import so.rework.app.ui.screens.base.component.ProgressBehaviorComponent

interface LandingAccountComponent : ProgressBehaviorComponent, ErrorBehaviorComponent,
    HelpSetupComponent {
    fun onNext(emailAddress: String, appConfigId: AppConfigId?)
    fun onSso()
    fun onManual(emailAddress: String)
    fun checkEmailField(emailAddress: String)
    val continueEnable: StateFlow<Boolean>
    val appConfigIds: StateFlow<List<AppConfigId>>
    val ssoVisible: StateFlow<Boolean>
}
