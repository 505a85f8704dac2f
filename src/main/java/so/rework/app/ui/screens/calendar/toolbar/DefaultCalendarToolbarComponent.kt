/*
 * Builds and publishes the calendar toolbar state for one screen type as read-only flows. Init
 * emits the menu list for the constructor's screen type, loads the fired-alert badge count,
 * follows date format and locale from the app state manager, and reads the first day of the week
 * from preferences. It also subscribes to broker events that refresh the badge count or the
 * settings. Menu taps go through onMenuAction, which hands the id and this component to a handler
 * object on the IO dispatcher. Sync state and the current view type are not held here but read
 * straight from the parent pane.
 */
package so.rework.app.ui.screens.calendar.toolbar

import cafe.adriel.broker.GlobalBroker
import cafe.adriel.broker.subscribe
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.doOnDestroy
import com.ninefolders.hd3.domain.manager.AppStateManager
import com.ninefolders.hd3.domain.model.DateFormatOption
import com.ninefolders.hd3.domain.model.calendar.CalendarScreenType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.repository.CalendarProviderHelper
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import java.time.DayOfWeek
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import so.rework.app.data.ServiceLocator
import so.rework.app.extension.toDayOfWeek
import so.rework.app.ui.model.toolbar.CalendarToolbarAction
import so.rework.app.ui.model.toolbar.CalendarToolbarId
import so.rework.app.ui.model.toolbar.CalendarToolbarViewData
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.calendar.CalendarPaneComponent
import so.rework.app.ui.windows.AppRouter

/**
 * The internal members (the parent, the date format and locale flows, updateMenus,
 * showCalendarAlertsDialog) are reachable from the handler and collector objects built in this
 * class, which receive this component as an argument.
 */
class DefaultCalendarToolbarComponent(
    componentContext: ComponentContext,
    private val calendarScreenType: CalendarScreenType,
    private val appRouter: AppRouter,
    internal val parentComponent: CalendarPaneComponent
) : BaseComponent(componentContext), CalendarToolbarComponent {
    /**
     * Starts with the constructor's screen type and an empty menu list, so the toolbar has no
     * actions until invalidateMenus emits in init.
     */
    private val _viewData = MutableStateFlow(CalendarToolbarViewData(calendarScreenType, listOf()))
    override val viewData: StateFlow<CalendarToolbarViewData> = _viewData.asStateFlow()

    // parent component property.
    override val isSyncing: StateFlow<Boolean> = parentComponent.isSyncing
    /**
     * Mirrors the parent's flow, so it can change while the constructor's calendarScreenType,
     * which only picks the menus at init, stays fixed.
     */
    override val calendarViewType: StateFlow<CalendarScreenType> = parentComponent.calendarScreenType

    /**
     * The service locator lookup is deferred until the first badge refresh, which always runs
     * inside withContext(Dispatchers.IO).
     */
    private val calendarProvider: CalendarProviderHelper by lazy {
        ServiceLocator.calendarProvider
    }

    // calendar view
    private val _alertBadgeCount = MutableStateFlow(0)
    override val alertBadgeCount: StateFlow<Int> = _alertBadgeCount.asStateFlow()
    private val preferenceRepository: PreferenceRepository = ServiceLocator.preferenceRepository
    /**
     * Sunday is only a placeholder; loadSettings runs synchronously in init and overwrites it
     * before construction finishes.
     */
    private val _startDayOfWeek = MutableStateFlow(DayOfWeek.SUNDAY)
    override val startDayOfWeek: StateFlow<DayOfWeek> = _startDayOfWeek.asStateFlow()

    val appStateManager: AppStateManager = ServiceLocator.appStateManager

    /**
     * Internal and mutable so the date format collector object can write the latest option into
     * it.
     */
    internal val _dateFormatType = MutableStateFlow(DateFormatOption.System)
    override val dateFormatType: StateFlow<DateFormatOption> = _dateFormatType.asStateFlow()

    /**
     * Seeded with the manager's current locale so readers get a real value before the collector
     * runs.
     */
    internal val _locale = MutableStateFlow(appStateManager.locale.value)
    override val locale: StateFlow<String> = _locale.asStateFlow()

    /**
     * Menus and badge count share one coroutine so the badge query starts only after the menu list
     * is emitted; the two collectors get their own coroutines because collect does not return
     * while the scope is active.
     */
    init {
        coroutineScope.launch {
            invalidateMenus(calendarScreenType)
            refreshAlertBadgeCount()
        }

        coroutineScope.launch {
            appStateManager.dateFormat.collect(DefaultCalendarToolbarComponentClosure2x1x1(this@DefaultCalendarToolbarComponent))
        }

        coroutineScope.launch {
            appStateManager.locale.collect(DefaultCalendarToolbarComponentClosure2x2x1(this@DefaultCalendarToolbarComponent))
        }

        loadSettings()
        watchCalendarAlertsChange()
    }

    override fun onMenuAction(menu: CalendarToolbarId) {
        // Runs the handler on the IO dispatcher, passing both the tapped id and this component.
        coroutineScope.launch(context = Dispatchers.IO, block = DefaultCalendarToolbarComponentOnMenuActionClosure(menu, this))
    }

    /**
     * Every branch builds the same nine enabled actions, so for MONTH, WEEK, DAY or SEARCH the
     * view data holds New, Today, PreviousAction, NextAction, YearPickerAction, Spacer,
     * RemindersAction, SyncAction and ViewType in that order, tagged with the given type.
     */
    private suspend fun invalidateMenus(folder: CalendarScreenType) {
        when (folder) {
            CalendarScreenType.MONTH -> {
                val menus = listOf(
                    CalendarToolbarAction(CalendarToolbarId.New, true),
                    CalendarToolbarAction(CalendarToolbarId.Today, true),
                    CalendarToolbarAction(CalendarToolbarId.PreviousAction, true),
                    CalendarToolbarAction(CalendarToolbarId.NextAction, true),
                    CalendarToolbarAction(CalendarToolbarId.YearPickerAction, true),
                    CalendarToolbarAction(CalendarToolbarId.Spacer, true),
                    CalendarToolbarAction(CalendarToolbarId.RemindersAction, true),
                    CalendarToolbarAction(CalendarToolbarId.SyncAction, true),
                    CalendarToolbarAction(CalendarToolbarId.ViewType, true)
                )
                updateMenus(folder, menus)
            }
            CalendarScreenType.WEEK -> {
                val menus = listOf(
                    CalendarToolbarAction(CalendarToolbarId.New, true),
                    CalendarToolbarAction(CalendarToolbarId.Today, true),
                    CalendarToolbarAction(CalendarToolbarId.PreviousAction, true),
                    CalendarToolbarAction(CalendarToolbarId.NextAction, true),
                    CalendarToolbarAction(CalendarToolbarId.YearPickerAction, true),
                    CalendarToolbarAction(CalendarToolbarId.Spacer, true),
                    CalendarToolbarAction(CalendarToolbarId.RemindersAction, true),
                    CalendarToolbarAction(CalendarToolbarId.SyncAction, true),
                    CalendarToolbarAction(CalendarToolbarId.ViewType, true)
                )
                updateMenus(folder, menus)
            }
            CalendarScreenType.DAY -> {
                val menus = listOf(
                    CalendarToolbarAction(CalendarToolbarId.New, true),
                    CalendarToolbarAction(CalendarToolbarId.Today, true),
                    CalendarToolbarAction(CalendarToolbarId.PreviousAction, true),
                    CalendarToolbarAction(CalendarToolbarId.NextAction, true),
                    CalendarToolbarAction(CalendarToolbarId.YearPickerAction, true),
                    CalendarToolbarAction(CalendarToolbarId.Spacer, true),
                    CalendarToolbarAction(CalendarToolbarId.RemindersAction, true),
                    CalendarToolbarAction(CalendarToolbarId.SyncAction, true),
                    CalendarToolbarAction(CalendarToolbarId.ViewType, true)
                )
                updateMenus(folder, menus)
            }
            CalendarScreenType.SEARCH -> {
                val menus = listOf(
                    CalendarToolbarAction(CalendarToolbarId.New, true),
                    CalendarToolbarAction(CalendarToolbarId.Today, true),
                    CalendarToolbarAction(CalendarToolbarId.PreviousAction, true),
                    CalendarToolbarAction(CalendarToolbarId.NextAction, true),
                    CalendarToolbarAction(CalendarToolbarId.YearPickerAction, true),
                    CalendarToolbarAction(CalendarToolbarId.Spacer, true),
                    CalendarToolbarAction(CalendarToolbarId.RemindersAction, true),
                    CalendarToolbarAction(CalendarToolbarId.SyncAction, true),
                    CalendarToolbarAction(CalendarToolbarId.ViewType, true)
                )
                updateMenus(folder, menus)
            }
        }

    }

    /**
     * Replaces the whole view data in one emission; emitting to a MutableStateFlow does not
     * suspend, and a value equal to the current one does not notify collectors.
     */
    internal suspend fun updateMenus(calendarScreenType: CalendarScreenType, menus: List<CalendarToolbarAction>) {
        _viewData.emit(CalendarToolbarViewData(calendarScreenType, menus))
    }


    /**
     * Registers three broker subscriptions with this component as subscriber. After each one, the
     * code unsubscribes at once if the lifecycle is already destroyed, and otherwise on destroy,
     * so no handler keeps firing after the component is gone.
     */
    private fun watchCalendarAlertsChange() {
        GlobalBroker
            .subscribe<EventNotification.CalendarAlertChanged>(
                this,
                coroutineScope,
                Dispatchers.IO
            ) {
                // A changed calendar alert re-queries the fired-alert count on IO.
                refreshAlertBadgeCount()
            }

        // Checked first because a component that is already destroyed will not reach its destroy
        // callbacks again.
        if (lifecycle.state == Lifecycle.State.DESTROYED) {
            GlobalBroker.unsubscribe(this)
        } else {
            lifecycle.doOnDestroy {
                GlobalBroker.unsubscribe(this)
            }
        }

        // 이벤트 변경을 Broker를 통해서 감지한다.
        GlobalBroker
            .subscribe<EventNotification.RefreshEvent>(
                this,
                coroutineScope,
                Dispatchers.IO
            ) {
                // A general event refresh can change which alerts have fired, so the badge count
                // is re-queried as well.
                refreshAlertBadgeCount()
            }

        if (lifecycle.state == Lifecycle.State.DESTROYED) {
            GlobalBroker.unsubscribe(this)
        } else {
            lifecycle.doOnDestroy {
                GlobalBroker.unsubscribe(this)
            }
        }

        // Settings reloads run on the base component's singleDispatcher rather than IO.
        GlobalBroker
            .subscribe<EventNotification.RefreshCalendarSettings>(
                this,
                coroutineScope,
                singleDispatcher
            ) {
                loadSettings()
            }

        if (lifecycle.state == Lifecycle.State.DESTROYED) {
            GlobalBroker.unsubscribe(this)
        } else {
            lifecycle.doOnDestroy {
                GlobalBroker.unsubscribe(this)
            }
        }

    }

    /**
     * Reads the stored first day of the week and converts it with toDayOfWeek; every view that
     * collects startDayOfWeek picks up the new value.
     */
    private fun loadSettings() {
        val firstDayOfWeek = preferenceRepository.firstDayOfWeek
        _startDayOfWeek.value = firstDayOfWeek.toDayOfWeek()
    }


    /**
     * Only the size of the fired-alert list is kept, so an empty result emits 0; the query and the
     * emission both run on IO.
     */
    private suspend fun refreshAlertBadgeCount() {
        withContext(Dispatchers.IO) {
            val badgeCount = calendarProvider.queryCalendarFiredAlerts().size
            _alertBadgeCount.emit(badgeCount)
        }
    }

    /**
     * Opens the reminder alerts through the app router; the callback forwards the chosen item to
     * the parent pane, which opens its event detail.
     */
    internal fun showCalendarAlertsDialog() {
        appRouter.showReminderAlerts {
            parentComponent.showEventDetail(it)
        }
    }
}
