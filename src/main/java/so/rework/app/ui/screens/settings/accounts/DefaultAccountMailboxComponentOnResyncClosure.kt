/*
 * Runs as a suspend closure: it turns the sync kind into a localized label, builds a confirmation
 * dialog titled with that label, suspends on the component until the user answers, and requests a
 * resync for the account's email address only when the answer is Ok.
 */
package so.rework.app.ui.screens.settings.accounts

import androidx.compose.ui.graphics.Color

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.calendar
import app.rendavan.desktop.desktop.generated.resources.contact
import app.rendavan.desktop.desktop.generated.resources.email
import app.rendavan.desktop.desktop.generated.resources.ic_toolbar_info
import app.rendavan.desktop.desktop.generated.resources.reset_your_app
import app.rendavan.desktop.desktop.generated.resources.reset_your_app_desc

import com.ninefolders.hd3.domain.debug.NPDebug

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.DrawableValue
import so.rework.app.ui.model.StringValue

// Asks the user to confirm, then requests a resync of the given kind (1 = email, 2 = calendar, 3 = contact).
internal class DefaultAccountMailboxComponentOnResyncClosure(
    private val kind: Int,
    private val component: DefaultAccountMailboxComponent
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The label becomes the argument of reset_your_app, so kind 2 yields that title with the
        // calendar string inserted.
        val title = when (kind) {
            1 -> getString(Res.string.email)
            2 -> getString(Res.string.calendar)
            3 -> getString(Res.string.contact)
            else -> NPDebug.shouldNotBeHere()
        }

        val dialogInfo = DialogInfo(
            icon = DrawableValue(resource = Res.drawable.ic_toolbar_info, tint = Color(0xFFFD4C45)),
            title = StringValue(rawString = getString(Res.string.reset_your_app, title)),
            message = StringValue(rawString = getString(Res.string.reset_your_app_desc))
        )

        // Suspends this coroutine until the dialog returns a user action.
        val action = component.showUserActionDialogAndWait(dialogInfo)
        // Any action other than Ok ends the closure with no resync requested.
        if (action == DialogUserAction.Ok) {
            // Spreading a one-element array passes the kind as the only vararg value.
            ServiceLocator.jobWorkerManager.requestResync(component.account.emailAddress, *intArrayOf(kind))
        }

    }
}
