/*
 * Turns a MessagingException into a dialog title and message by picking string resources from the
 * exception's numeric type, then converts that state into an AppError. createState is suspending
 * because the formatted login message is resolved with getString. Its result goes to toError,
 * which passes the exception, title and message to newErrorNow. Title and message are vars, so
 * callers can change them between these two steps.
 */
package so.rework.app.ui.model

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.account_already_registered
import app.rendavan.desktop.desktop.generated.resources.could_not_finish
import app.rendavan.desktop.desktop.generated.resources.license_expired
import app.rendavan.desktop.desktop.generated.resources.license_expired_description
import app.rendavan.desktop.desktop.generated.resources.login_failed_ticker
import app.rendavan.desktop.desktop.generated.resources.login_failed_title
import app.rendavan.desktop.desktop.generated.resources.server_error
import app.rendavan.desktop.desktop.generated.resources.unauthorized
import app.rendavan.desktop.desktop.generated.resources.unauthorized_description
import com.ninefolders.hd3.domain.exception.MessagingException
import org.jetbrains.compose.resources.getString
import so.rework.app.data.manager.AppError
import so.rework.app.data.manager.newErrorNow
import so.rework.app.extension.getErrorString

data class ErrorDialogState(val messagingException: MessagingException, var title: StringValue?, var message: StringValue) {
    /**
     * Reads the current field values, so any change made to title or message after createState
     * shows up in the AppError.
     */
    fun toError(): AppError {
        return newErrorNow(
            messagingException,
            title,
            message,
        )
    }

    companion object {
        suspend fun createState(messagingException: MessagingException): ErrorDialogState {
            var title: StringValue? = null
            val message: StringValue
            // Only four types get dedicated resources; every other type falls to the else branch,
            // which builds the message from getErrorString and starts with an empty raw title.
            when (messagingException.exceptionType) {
                5 -> {
                    title = StringValue(Res.string.login_failed_title)
                    // A null exceptionData becomes an empty string, so the format argument is
                    // always present.
                    val serverCapabilitiesValue = messagingException.exceptionData as String? ?: ""
                    // This is the only branch whose text is fully resolved here as a raw string,
                    // not kept as a resource reference.
                    message = StringValue(rawString = getString(Res.string.login_failed_ticker, serverCapabilitiesValue))
                }

                124 -> {
                    title = StringValue(Res.string.unauthorized)
                    message = StringValue(Res.string.unauthorized_description)
                }

                125 -> {
                    title = StringValue(Res.string.server_error)
                    message = StringValue(Res.string.account_already_registered)
                }

                126 -> {
                    title = StringValue(Res.string.license_expired)
                    message = StringValue(Res.string.license_expired_description)
                }

                else -> {
                    message = StringValue(rawString = getErrorString(messagingException))
                    // For types 11 and 112 this empty title is kept, because the check below skips
                    // them; any other unlisted type has it replaced.
                    title = StringValue(rawString = "")
                }
            }

            // Exception types that keep their own title
            if (
                messagingException.exceptionType != 11 &&
                messagingException.exceptionType != 112 &&
                messagingException.exceptionType != 5 &&
                messagingException.exceptionType != 124 &&
                messagingException.exceptionType != 125 &&
                messagingException.exceptionType != 126
            ) {
                // Example: type 5 keeps login_failed_title, type 11 keeps the empty raw title, and
                // type 3 ends with could_not_finish.
                title = StringValue(Res.string.could_not_finish)
            }

            return ErrorDialogState(
                messagingException = messagingException,
                title = title,
                message = message,
            )
        }
    }
}
