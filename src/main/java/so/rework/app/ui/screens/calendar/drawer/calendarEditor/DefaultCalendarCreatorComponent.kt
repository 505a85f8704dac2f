/*
 * Backs a dialog that creates a new calendar on an account's CalDAV server. The name and color are
 * held in state flows, and `canCreate` is derived from the name. `onCreateCalendarFolder` reads
 * the current name and color, looks up the account's calendar home set and asks
 * `CalDAVShareCalendar` to create the calendar. It closes the dialog with `true` on a non-null
 * result and shows an error dialog if an exception is thrown.
 */
package so.rework.app.ui.screens.calendar.drawer.calendarEditor

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.failed_add_calendar
import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.api.imap.handler.CalDAVShareCalendar
import com.ninefolders.hd3.data.ical.parser.ICalDateUtils
import com.ninefolders.hd3.domain.platform.ColorTable
import com.ninefolders.hd3.domain.platform.colorMaps
import com.ninefolders.hd3.domain.repository.MailboxRepository
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.StringResource
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.contacts.details.extension.toColorInt

class DefaultCalendarCreatorComponent(
    context: ComponentContext,
    val accountId: Long,
    val onDismiss: (Boolean) -> Unit
) :
    BaseComponent(context), CalendarCreatorComponent {

    private val shareCalendarManager = CalDAVShareCalendar(accountId, ServiceLocator)
    private val mailboxRepository: MailboxRepository = ServiceLocator.mailboxRepository

    private val _calendarName = MutableStateFlow("")
    override val calendarName: StateFlow<String> = _calendarName.asStateFlow()

    // Start with a random color from the palette
    private val _calendarColor = MutableStateFlow(run {
        // Picks one palette entry at random as the initial color, so the palette must be
        // non-empty; `Random.nextInt(0, 0)` throws.
        colorMaps.map { it.key.toColorInt() }
            .let { it[Random.nextInt(0, it.size)] }
    })
    override val calendarColor: StateFlow<Int> = _calendarColor.asStateFlow()

    /**
     * Started eagerly so the value follows the name from construction on. The initial `false`
     * matches the empty starting name, and a whitespace-only name still counts as creatable.
     */
    override val canCreate: StateFlow<Boolean> = calendarName.map { it.isNotEmpty() }.stateIn(
        scope = coroutineScope,
        started = SharingStarted.Eagerly, initialValue = false
    )

    private val _loadingState = MutableStateFlow(false)
    override val loadingState: StateFlow<Boolean> = _loadingState.asStateFlow()

    override fun setCalendarName(name: String) {
        coroutineScope.launch {
            _calendarName.emit(name)
        }
    }

    override fun setCalendarColor(color: Int) {
        coroutineScope.launch {
            _calendarColor.emit(color)
        }
    }

    override fun onCreateCalendarFolder() {
        coroutineScope.launch(Dispatchers.IO) {
            // The loading flag is raised before the server calls and lowered after both success
            // and a caught exception.
            _loadingState.emit(true)

            try {
                val calendarHomeSet: String = mailboxRepository.getCalendarHomeSet(accountId)
                val result = shareCalendarManager.createCalendar(
                    calendarHomeSet = calendarHomeSet,
                    calendarName = _calendarName.value,
                    colorCode = "#${ColorTable.toHexColor(_calendarColor.value)}",
                    timeZone = ICalDateUtils.getICalTimeZone()
                )

                // A null result leaves the dialog open without showing an error.
                result?.let {
                    onDismiss(true)
                }
            } catch (e: Exception) {
                // This suspends until the user answers the dialog, so the loading flag stays
                // `true` while the error is displayed.
                showErrorDialog(messageResource = Res.string.failed_add_calendar)
            }

            _loadingState.emit(false)
        }
    }

    override fun onDismissClicked() {
        // `false` tells the caller that no calendar was created.
        onDismiss(false)
    }

    /**
     * The title is wrapped only when one is given, and the user's choice is returned to the
     * caller.
     */
    private suspend fun showErrorDialog(
        title: String? = null,
        messageResource: StringResource,
        negative: StringResource? = null
    ): DialogUserAction {
        return showUserActionDialogAndWait(
            DialogInfo(
                title = title?.let { StringValue.String(title) },
                message = StringValue.Res(messageResource),
                negative = negative
            )
        )
    }
}
