/*
 * Wraps a QuickAgentPaneComponent as a suspend callback that takes an Address.
 */
package so.rework.app.ui.screens.mail.detail.quickagent

import com.ninefolders.hd3.domain.entity.values.Address

internal class QuickAgentPaneComponentLoadWebViewClosure(
    private val receiver: QuickAgentPaneComponent
) : suspend (Address) -> Unit {
    /**
     * Hands the address straight to showContact.
     */
    override suspend fun invoke(address: Address) = receiver.showContact(address)
}
