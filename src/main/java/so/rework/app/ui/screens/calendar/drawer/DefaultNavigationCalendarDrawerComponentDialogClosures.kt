package so.rework.app.ui.screens.calendar.drawer

import com.arkivanov.decompose.router.slot.dismiss

import kotlinx.coroutines.CoroutineScope

/** After joining shared calendars: count the invitations left. */
internal class DefaultNavigationCalendarDrawerComponentDialogClosure1x1x1x2(
    private val component: DefaultNavigationCalendarDrawerComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.loadShareNotificationCount()
    }
}

/** The invitation dialog changed the number of invitations: count them again. */
internal class DefaultNavigationCalendarDrawerComponentDialogClosure1x2x1(
    private val component: DefaultNavigationCalendarDrawerComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.loadShareNotificationCount()
    }
}

/** The calendar creator closed; a created calendar reloads the folders. */
internal class DefaultNavigationCalendarDrawerComponentDialogClosure1x3x1(
    private val component: DefaultNavigationCalendarDrawerComponent,
    private val created: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The dialog closes first; the folders reload only when a calendar was actually created.
        component.dialogNavigation.dismiss()
        if (created) {
            component.onFolderHierarchy()
        }
    }
}

/** The calendar was edited: close the editor and reload the folders. */
internal class DefaultNavigationCalendarDrawerComponentDialogClosure1x4x1(
    private val component: DefaultNavigationCalendarDrawerComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Closes the editor first, then reloads the folders so the edited name and colour appear.
        component.dialogNavigation.dismiss()
        component.onFolderHierarchy()
    }
}

/** The calendar editor was dismissed. */
internal class DefaultNavigationCalendarDrawerComponentDialogClosure1x5x1(
    private val component: DefaultNavigationCalendarDrawerComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.dialogNavigation.dismiss()
    }
}
