/*
 * Suspending lookup of a thread address by email that delegates to the web component's findUser
 * and returns its nullable result unchanged.
 */
package so.rework.app.ui.screens.mail.detail.threads

import so.rework.app.ui.model.threads.Thread.Address

internal class DefaultThreadDetailComponentReportDiffChangeDiffClosure1x1(private val webComponent: ThreadViewWebComponent) :
    suspend (String) -> Address? {
    override suspend fun invoke(email: String): Address? {
        return webComponent.findUser(email)
    }
}
