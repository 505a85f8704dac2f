/*
 * Builds the desktop notification for a newly received email and carries out whatever the user
 * does with it. createNotification offers Reply as the primary button, opened in the foreground,
 * plus Mark as read and Delete as background actions. The identifiers given to these buttons are
 * the same strings that execute later matches against the option identifier. execute loads the
 * conversation by the notification's id and then opens the mail viewer or a reply window through
 * the AppRouter, or runs a delete or mark-as-read interactor. It ends early if no conversation is
 * found.
 */
package so.rework.app.data.notifications.actions

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.notification_action_delete
import app.rendavan.desktop.desktop.generated.resources.notification_action_mark_as_read
import app.rendavan.desktop.desktop.generated.resources.notification_action_reply
import com.ninefolders.hd3.data.interactor.message.action.DeleteMessageInteractor
import com.ninefolders.hd3.data.interactor.message.action.MarkAsReadOrUnReadInteractor
import com.ninefolders.hd3.domain.model.ComposeType
import com.ninefolders.hd3.domain.model.MessageActionOption
import com.ninefolders.hd3.domain.model.notification.NxNotification
import com.ninefolders.hd3.domain.model.notification.UserActionId
import com.ninefolders.hd3.domain.model.notification.UserActionMethod
import com.ninefolders.hd3.domain.model.notification.UserNotificationAction
import com.ninefolders.hd3.domain.model.notification.UserNotificationActionType
import com.ninefolders.hd3.domain.model.notification.UserNotificationReceived
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.getString
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.windows.AppRouter
import so.rework.app.ui.windows.ComposeWindowArg
import so.rework.app.ui.windows.MailViewerWindowArg
import so.rework.jni.UserNotification

class NewEmailAction(
    private val appRouter: AppRouter
) : NotificationAction {

    override suspend fun createNotification(notification: NxNotification): UserNotification {
        // The primary button uses the Foreground method because pressing it opens a compose
        // window; the other two act without showing a window.
        val primaryAction = UserActionId.createPrimary(
            getString(Res.string.notification_action_reply),
            UserActionMethod.Foreground
        )

        // The identifiers "mark_as_read" and "delete" must stay equal to the strings matched in
        // execute, or a press on these buttons will match no branch.
        val markAsRead = UserActionId(
            identifier = "mark_as_read",
            name = getString(Res.string.notification_action_mark_as_read),
            method = UserActionMethod.Background
        )

        val delete = UserActionId(
            identifier = "delete",
            name = getString(Res.string.notification_action_delete),
            method = UserActionMethod.Background
        )

        val notificationAction = UserNotificationAction(
            primaryAction = primaryAction,
            additionalActions = listOf(markAsRead, delete)
        )

        // The notification's own identifier becomes the UserNotification id, which comes back as
        // notificationId when the user responds. The body is cut to 250 characters.
        return UserNotification(
            id = notification.id.identifier,
            action = notificationAction,
            title = notification.title,
            subTitle = notification.subTitle,
            content = notification.content.take(250)
        )
    }

    override suspend fun execute(action: UserNotificationReceived) {
        val id = action.notificationId
        // The repository lookup and every action below run inside Dispatchers.IO.
        withContext(Dispatchers.IO) {
            val item = ServiceLocator.conversationRepository.getSingleConversation(id.id)

            // A null conversation, such as one whose id no longer matches an item, stops the whole
            // handler, so no window opens and no interactor runs.
            item ?: return@withContext

            when (action.actionType) {
                // Clicking the notification body opens the mail viewer for the conversation's
                // account with an empty third argument.
                UserNotificationActionType.ContentClicked -> {
                    appRouter.showMailViewer(
                        MailViewerWindowArg(
                            accountId = item.accountId,
                            conversation = item,
                            emptyList(),
                        )
                    )
                }

                UserNotificationActionType.Replied -> {
                    // do nothing.
                }

                // This branch handles the primary Reply button and opens a reply compose window
                // for the conversation's raw message id.
                UserNotificationActionType.ActionButtonClicked -> {
                    appRouter.showCompose(
                        ComposeWindowArg(
                            composeType = ComposeType.Reply,
                            meetingReplyAction = false,
                            messageId = item.id.rawId,
                            accountId = item.accountId
                        )
                    )
                }

                UserNotificationActionType.AdditionalActionClicked -> {
                    // The identifier is compared with fixed strings; a value matching none of them
                    // falls through the when without any action.
                    when (action.optionIdentifier) {
                        "reply" -> {
                            appRouter.showCompose(
                                ComposeWindowArg(
                                    composeType = ComposeType.Reply,
                                    meetingReplyAction = false,
                                    messageId = item.id.rawId,
                                    accountId = item.accountId
                                )
                            )
                        }

                        "delete" -> {
                            // Each interactor is built per call with the ServiceLocator and is
                            // given a set holding only this conversation's raw id, with the single
                            // option.
                            val interactor = DeleteMessageInteractor(ServiceLocator)
                            interactor(
                                ids = setOf(item.id.rawId),
                                option = MessageActionOption.single
                            )
                        }

                        "mark_as_read" -> {
                            val interactor = MarkAsReadOrUnReadInteractor(ServiceLocator)
                            // markAsRead = true tells the shared read/unread interactor to mark
                            // the message as read.
                            interactor(
                                ids = setOf(item.id.rawId),
                                markAsRead = true,
                                option = MessageActionOption.single
                            )
                        }
                    }
                }

                UserNotificationActionType.None -> {
                    // do nothing.
                }
            }
        }
    }
}
