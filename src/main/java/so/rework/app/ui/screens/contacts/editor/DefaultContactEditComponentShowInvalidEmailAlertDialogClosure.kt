/*
 * Builds a warning that lists the invalid email addresses, shows it in a dialog that cannot be
 * cancelled and suspends until the user answers; only an Ok answer runs ignoreEmail.
 */
package so.rework.app.ui.screens.contacts.editor

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.invalid_email_message1
import app.rendavan.desktop.desktop.generated.resources.invalid_emails_message1
import app.rendavan.desktop.desktop.generated.resources.warning
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.compose.resources.getString
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.StringValue

internal class DefaultContactEditComponentShowInvalidEmailAlertDialogClosure(
    private val invalidEmailList: List<String>,
    private val component: DefaultContactEditComponent,
    private val ignoreEmail: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // One address selects the singular heading and two or more select the plural; an empty
        // list also gets the singular.
        val isMultiEmail = invalidEmailList.size > 1
        val topMessage = if (isMultiEmail) {
            getString(Res.string.invalid_emails_message1)
        } else {
            getString(Res.string.invalid_email_message1)
        }
        val builder = StringBuilder()
        builder.append(topMessage)
        // A blank line separates the heading from the addresses, and each address ends with its
        // own newline, so two addresses give the heading, a blank line, then one address per line.
        builder.append("\n\n")
        invalidEmailList.forEach { it ->
            builder.append(it).append("\n")
        }

        val dialogInfo = DialogInfo(
            title = StringValue(Res.string.warning),
            message = StringValue(rawString = builder.toString()),
            natural = null,
            cancelable = false
        )
        val result = component.showUserActionDialogAndWait(dialogInfo)

        if (result == DialogUserAction.Ok) {
            ignoreEmail()
        }
    }
}
