/*
 * Pairs an app pane with the drawable used for its dock icon, with one shared instance each for
 * the mail, chat, contacts and calendar panes.
 */
package so.rework.app.ui.screens.base

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.dock_calendar
import app.rendavan.desktop.desktop.generated.resources.dock_chat
import app.rendavan.desktop.desktop.generated.resources.dock_contacts
import app.rendavan.desktop.desktop.generated.resources.dock_email
import com.ninefolders.hd3.domain.model.AppPane
import org.jetbrains.compose.resources.DrawableResource

data class DockItem(
    val pane: AppPane,
    val icon: DrawableResource
) {
    /**
     * As a data class, a DockItem built from the same pane and icon compares equal to these shared
     * instances.
     */
    companion object {
        val MailPane = DockItem(AppPane.MailPane, Res.drawable.dock_email)
        val ChatPane = DockItem(AppPane.ChatPane, Res.drawable.dock_chat)
        val ContactPane = DockItem(AppPane.ContactsPane, Res.drawable.dock_contacts)
        val CalendarPane = DockItem(AppPane.CalendarPane, Res.drawable.dock_calendar)
    }

}
