/*
 * Draws the main window: a 64 dp dock column on the left and the active pane filling the rest.
 * AppMainView collects the component's state flows and Decompose slots as Compose state, so each
 * emission recomposes the dock highlight, the unread badges, the snackbar and the dialogs. A dock
 * click calls showPane. The resulting change to panelSlot moves the highlight and swaps the pane
 * view together. Notices and both error dialogs are emitted after the Row, so they are drawn above
 * the dock and the pane.
 */
package so.rework.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.calendar
import app.rendavan.desktop.desktop.generated.resources.chat
import app.rendavan.desktop.desktop.generated.resources.contacts
import app.rendavan.desktop.desktop.generated.resources.email
import app.rendavan.desktop.desktop.generated.resources.help
import app.rendavan.desktop.desktop.generated.resources.ok
import app.rendavan.desktop.desktop.generated.resources.settings
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.ninefolders.hd3.domain.model.AppPane
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.components.snackbar.OxSnackbarHostState
import so.rework.app.ui.screens.base.DockItem
import so.rework.app.ui.screens.base.ErrorDialogComponent
import so.rework.app.ui.screens.base.ToastEffect
import so.rework.app.ui.screens.calendar.CalendarPaneComponent
import so.rework.app.ui.screens.calendar.CalendarPaneView
import so.rework.app.ui.screens.chat.ChatPaneComponent
import so.rework.app.ui.screens.chat.ChatPaneView
import so.rework.app.ui.screens.contacts.CompanyContactsPaneComponent
import so.rework.app.ui.screens.contacts.CompanyContactsPaneView
import so.rework.app.ui.screens.mail.MailPaneComponent
import so.rework.app.ui.screens.mail.MailPaneView
import so.rework.app.ui.screens.notices.migration.EmailMigrationNoticeComponent
import so.rework.app.ui.screens.notices.migration.EmailMigrationNoticeView
import so.rework.app.ui.screens.notices.onboarding.OnBoardingComponent
import so.rework.app.ui.screens.notices.onboarding.OnBoardingView
import so.rework.app.ui.screens.webchat.WebChatPaneComponent
import so.rework.app.ui.screens.webchat.WebChatPaneView
import so.rework.app.ui.theme.RendaVanTheme

@Composable
fun AppMainView(component: AppMainPanePaneComponent) {
    val dockItems by component.dockItems.collectAsState()
    val panels by component.panelSlot.subscribeAsState()
    val mailUnreadCount by component.mailUnreadCount.collectAsState()
    val chatUnreadCount by component.chatUnreadCount.collectAsState()
    val notifyError by component.notifyError.collectAsState()
    val showError by component.showError.collectAsState()
    val errorDialog by component.errorDialogSlot.subscribeAsState()
    // The pane of the active panel configuration. Every dock item is compared against it, so the
    // highlight follows any navigation that changes panelSlot, not only dock clicks.
    val activePane = panels.active.configuration.appPane
    val notice by component.noticeComponent.noticeChild.subscribeAsState()
    val coroutineScope = rememberCoroutineScope()
    // remember keeps one host state across recompositions, so the snackbar being shown is not lost
    // when the view redraws.
    val snackbarHostState = remember { OxSnackbarHostState() }

    // ToastEffect gets the same scope and host state. The host's currentSnackbarData is read below
    // to place the snackbar over the pane.
    ToastEffect(component, coroutineScope, snackbarHostState)

    Row(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .width(64.dp)
                .fillMaxHeight()
                .background(Color(0xFF262A33))
                .padding(vertical = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Buttons are drawn in the order of the dockItems list. A new list emitted by the
            // component redraws the dock in that order.
            dockItems.forEach { item ->
                DockButton(
                    item = item,
                    selected = item.pane == activePane,
                    badgeCount = when (item.pane) {
                        AppPane.MailPane -> mailUnreadCount
                        AppPane.ChatPane -> chatUnreadCount
                        else -> 0
                    },
                    onClick = { component.showPane(item.pane) },
                )
            }
            // The weighted spacer takes all leftover height, which pushes the help and settings
            // buttons to the bottom of the dock.
            Spacer(modifier = Modifier.weight(1f))
            // The help button exists only while notifyError holds at least one error. Clicking it
            // asks the component to open the error list dialog.
            if (notifyError.isNotEmpty()) {
                IconButton(onClick = { component.onShowErrorDialog() }) {
                    ComposableSingletonsAppMainPaneViewKt.lambda_1()
                }
                DockWord(stringResource(Res.string.help), Color.White)
            }
            IconButton(onClick = { component.onShowSettings() }) {
                ComposableSingletonsAppMainPaneViewKt.lambda_2()
            }
            DockWord(stringResource(Res.string.settings), Color.White)
        }

        Box(modifier = Modifier.weight(1f).fillMaxHeight()) {
            // Renders the active child of panelSlot. A child component of a type not matched here
            // draws nothing rather than failing.
            Children(stack = component.panelSlot, modifier = Modifier.fillMaxSize()) { child ->
                when (val pane = child.instance) {
                    is MailPaneComponent -> MailPaneView(pane)
                    is CompanyContactsPaneComponent -> CompanyContactsPaneView(pane)
                    is CalendarPaneComponent -> CalendarPaneView(pane)
                    is WebChatPaneComponent -> WebChatPaneView(pane)
                    is ChatPaneComponent -> ChatPaneView(pane)
                    else -> Unit
                }
            }
            // Drawn after the pane inside the same Box, so the snackbar overlaps the pane at the
            // bottom center. Null means no snackbar is showing and nothing is drawn.
            snackbarHostState.currentSnackbarData?.let { data ->
                Box(modifier = Modifier.align(Alignment.BottomCenter)) {
                    ComposableSingletonsAppMainPaneViewKt.lambda_3(data)
                }
            }
        }
    }

    // A notice view appears only while the notice slot has a child. A child of any other type
    // draws nothing.
    when (val child = notice.child?.instance) {
        is OnBoardingComponent -> OnBoardingView(child)
        is EmailMigrationNoticeComponent -> EmailMigrationNoticeView(child)
        else -> Unit
    }

    // The error list dialog exists only while errorDialogSlot holds a child, so closing it is up
    // to that child's component.
    errorDialog.child?.instance?.let { ErrorListDialog(it) }

    // Lists the type of every error in notifyError, one per line. Both dismissal and OK call
    // onShowErrorOk, and the dialog stays up for as long as showError remains true.
    if (showError) {
        AlertDialog(
            onDismissRequest = { component.onShowErrorOk() },
            text = { Text(notifyError.joinToString("\n") { it.type.toString() }) },
            confirmButton = {
                TextButton(onClick = { component.onShowErrorOk() }) {
                    Text(stringResource(Res.string.ok))
                }
            },
        )
    }
}

/** The word under a dock button: the stand-in art is a plain shape that does not tell the panes apart. */
@Composable
private fun DockWord(text: String, color: Color) = Text(text, color = color, fontSize = 10.sp, maxLines = 1)

/**
 * Draws one dock entry: the icon with an optional unread badge, then the pane's word below it.
 * Both use the same tint, so the selected pane is full white and the others are half transparent.
 */
@Composable
private fun DockButton(item: DockItem, selected: Boolean, badgeCount: Int, onClick: () -> Unit) {
    val tint = if (selected) Color.White else Color.White.copy(alpha = 0.5f)
    IconButton(onClick = onClick) {
        BadgedBox(
            badge = {
                if (badgeCount > 0) {
                    // Counts above 99 collapse to "99+". For example, 150 shows "99+" and 42 shows
                    // "42".
                    Badge { Text(if (badgeCount > 99) "99+" else badgeCount.toString()) }
                }
            }
        ) {
            Icon(
                painter = painterResource(item.icon),
                contentDescription = item.pane.name,
                modifier = Modifier.size(24.dp),
                tint = tint,
            )
        }
    }
    // This when has no else branch, so it must be exhaustive over AppPane to compile. A new pane
    // value needs a label here.
    val word = when (item.pane) {
        AppPane.MailPane -> Res.string.email
        AppPane.CalendarPane -> Res.string.calendar
        AppPane.ContactsPane -> Res.string.contacts
        AppPane.ChatPane -> Res.string.chat
    }
    DockWord(stringResource(word), tint)
}

/**
 * Shows one row per account error as "address: error type". Each row's OK passes that error to
 * onActionItem. The bottom OK and an outside tap both call onDismiss.
 */
@Composable
private fun ErrorListDialog(component: ErrorDialogComponent) {
    val errorItems by component.errorItems.collectAsState()
    AlertDialog(
        onDismissRequest = component.onDismiss,
        text = {
            LazyColumn(modifier = Modifier.fillMaxWidth()) {
                items(errorItems) { item ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The weighted text takes the leftover width, so the row's OK button stays
                        // at the end even for long addresses.
                        Text(
                            text = "${item.account.emailAddress}: ${item.error.type}",
                            style = RendaVanTheme.typography.bodyMedium,
                            modifier = Modifier.weight(1f),
                        )
                        TextButton(onClick = { component.onActionItem(item.error) }) {
                            Text(stringResource(Res.string.ok))
                        }
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = component.onDismiss) {
                Text(stringResource(Res.string.ok))
            }
        },
    )
}
