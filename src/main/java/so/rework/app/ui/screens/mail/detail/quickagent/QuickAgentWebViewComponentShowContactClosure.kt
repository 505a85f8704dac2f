/*
 * Builds an Address from the name and email passed in, replacing a null in either with an empty
 * string. It then hands the Address to the component's onShowContact handler.
 */
package so.rework.app.ui.screens.mail.detail.quickagent

import com.ninefolders.hd3.domain.entity.values.Address
import kotlinx.coroutines.CoroutineScope

internal class QuickAgentWebViewComponentShowContactClosure(
    private val component: QuickAgentWebViewComponent,
    private val name: String?,
    private val emailAddress: String?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val address = Address(name ?: "", emailAddress.orEmpty())
        component.onShowContact(address)
    }
}
