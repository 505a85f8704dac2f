/*
 * Runs as a suspending block on a DefaultGeneralLabsComponent, reading the workspace account once
 * and pushing three visibility flags and the default API URL into the component's flows.
 */
package so.rework.app.ui.screens.settings.general

import kotlinx.coroutines.CoroutineScope
import so.rework.app.data.ServiceLocator

/**
 * Shows the test-bed-only settings and publishes the default API URL
 * derived from the workspace account's incoming server address.
 */
internal class DefaultGeneralLabsComponentClosure1x1(
    private val component: DefaultGeneralLabsComponent,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(component) {
            val account = accountRepository.getWorkspaceAccountOrNull()
            // A missing account counts as not test-bed, so every advanced setting is hidden.
            val showAdvancedOptions = account?.isTestBedDomain() == true

            _showChatSetting.emit(showAdvancedOptions)
            // Web chat also needs the workspace to report chat support.
            _showWebChatSetting.emit(showAdvancedOptions && workspaceRepository.isChatSupport)
            _showCustomApiUrlSetting.emit(showAdvancedOptions)

            val hostAuthRecv = account?.let { accountRepository.getOrCreateHostAuthRecv(it) }
            val hostAddress = hostAuthRecv?.address
            val vendor = ServiceLocator.vendor
            // With no account or no incoming server address, and also when the vendor returns
            // null, an empty string is emitted as the default URL.
            val defaultApiUrl = if (hostAddress != null) {
                vendor.rendaVanServerApiUrl(hostAddress).orEmpty()
            } else {
                ""
            }

            _defaultApiUrl.emit(defaultApiUrl)
        }
    }
}
