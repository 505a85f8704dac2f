/*
 * Defines the configuration keys for the main pane stack, each of which reports its AppPane
 * through a getter.
 */
package so.rework.app.ui.screens

import com.ninefolders.hd3.domain.model.AppPane
import so.rework.app.ui.model.EventId

sealed interface AppPaneView {

    val appPane: AppPane

    data object MailPane : AppPaneView {
        override val appPane: AppPane
            get() = AppPane.MailPane
    }

    data object ContactPane : AppPaneView {
        override val appPane: AppPane
            get() = AppPane.ContactsPane
    }

    /**
     * This is a data class, unlike the other panes, so two calendar configurations are unequal
     * when their EventId values differ, including null against non-null.
     */
    data class CalendarPane(
        val firstEventId: EventId?
    ) : AppPaneView {
        override val appPane: AppPane
            get() = AppPane.CalendarPane
    }

    data object ChatPane : AppPaneView {
        override val appPane: AppPane
            get() = AppPane.ChatPane
    }
}
