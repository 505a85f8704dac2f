package so.rework.app.ui.screens.calendar.views

import android.util.Log
import app.rendavan.desktop.webview.WebViewEngine
import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.repository.CalendarProviderHelper
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneOffset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import so.rework.app.ui.model.calendar.Event
import so.rework.app.ui.screens.attachments.DefaultAttachmentActionComponent
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.calendar.EventDialogConfig
import so.rework.app.ui.screens.calendar.details.DefaultEventDetailsComponent
import so.rework.app.ui.screens.calendar.details.RecurrenceModifyAction
import so.rework.app.ui.screens.calendar.editor.DefaultEventEditComponent
import so.rework.app.ui.screens.calendar.extensions.getAlignedEndDay
import so.rework.app.ui.screens.calendar.extensions.getAlignedStartDay
import so.rework.app.ui.screens.calendar.extensions.toEvent
import so.rework.app.ui.screens.calendar.manager.CalendarEventCache
import so.rework.app.ui.screens.calendar.manager.CalendarProgressiveLoader
import so.rework.app.ui.windows.AppRouter

private const val TAG = "CalendarView"

class DefaultCalendarViewComponent(
    nodeContext: NodeContext,
    config: CalendarConfig,
    internal val calendarProvider: CalendarProviderHelper,
    private val preferenceRepository: PreferenceRepository,
    private val appRouter: AppRouter,
    private val onEditEvent: (Long, Long, Long, RecurrenceModifyAction, Boolean, Boolean) -> Unit,
    dateFlow: StateFlow<LocalDate?>,
    private val requestFolderSync: (Account, Long) -> Unit
) : CalendarViewComponent, BaseComponent(nodeContext) {

    private val progressiveLoader = CalendarProgressiveLoader(coroutineScope)

    internal val eventCache = CalendarEventCache()

    // PeriodChanged 기반 캐시 관리
    private var buildKeyChangedCache: MutableMap<Long, String> = mutableMapOf()
    private var buildKeyCopyCache: MutableMap<Long, String> = mutableMapOf()

    private var lastEventsUpdateBuildKey: String? = null
    
    /**
     * 전체 이벤트 리스트를 calendarId별로 분류하고 캐시에 저장한 후 맵을 반환
     * 성능을 위해 메인 로직에서 한 번만 필터링
     */
    private fun distributeAndCacheEventsByCalendar(
        allLocalEvents: List<Event>,
        allRemoteLocalEvents: List<Event>,
        visibleCalendarIds: List<Long>,
        targetPeriodKey: String
    ): Map<Long, List<Event>> {
        Log.d(TAG, "💾 [Cache] Distributing events: periodKey=$targetPeriodKey, visibleCalendars=${visibleCalendarIds.size}, totalLocal=${allLocalEvents.size}, totalRemote=${allRemoteLocalEvents.size}")

        // calendarId별로 미리 그룹화 (한 번만 수행)
        val localEventsByCalendar = allLocalEvents.groupBy { it.calendarId }
        val remoteEventsByCalendar = allRemoteLocalEvents.groupBy { it.calendarId }

        return visibleCalendarIds.associateWith { calendarId ->
            val localEventsForCalendar = localEventsByCalendar[calendarId] ?: emptyList()
            val remoteEventsForCalendar = remoteEventsByCalendar[calendarId] ?: emptyList()

            eventCache.updateLocalEvents(
                calendarId,
                localEventsForCalendar,
                targetPeriodKey
            )

            eventCache.updateRemoteEvents(
                calendarId,
                remoteEventsForCalendar,
                targetPeriodKey
            )

            mergeEventsForDisplay(localEventsForCalendar, remoteEventsForCalendar)
        }
    }
    
    /**
     * 로컬과 원격 이벤트를 병합하여 표시용 이벤트 생성
     */
    private fun mergeEventsForDisplay(
        localEvents: List<Event>,
        remoteEvents: List<Event>
    ): List<Event> {
        // 로컬 이벤트 우선, 중복 제거
        val result = localEvents.toMutableList()
        
        // 원격 이벤트에서 로컬에 없는 것만 추가
        val newRemoteEvents = remoteEvents.filter { remoteEvent ->
            !localEvents.any { localEvent ->
                // syncId와 calendarId, startMillis로 중복 판단
                localEvent.syncId == remoteEvent.syncId &&
                localEvent.startMillis == remoteEvent.startMillis &&
                localEvent.calendarId == remoteEvent.calendarId
            }
        }
        
        result.addAll(newRemoteEvents)
        
        return result.distinctBy { event ->
            // 추가적인 중복 제거
            "${event.syncId}_${event.calendarId}_${event.startMillis}_${event.rrule}"
        }.sortedWith(DefaultCalendarViewComponentMergeEventsForDisplayInlinedSortedByClosure<Event>())
    }
    
    /**
     * Progressive 로딩을 위한 원격 이벤트 로드
     */
    internal suspend fun loadRemoteEventsProgressive(
        calendarIds: List<Long>,
        focusDate: LocalDate,
        periodKey: String,
        refreshRemote: Boolean,
        onProgress: (CalendarProgressiveLoader.CalendarLoadResult) -> Unit
    ): List<Event> = withContext(
        Dispatchers.IO,
        DefaultCalendarViewComponentLoadRemoteEventsProgressiveClosure2(
            this,
            periodKey,
            focusDate,
            refreshRemote,
            calendarIds,
            onProgress
        )
    )
    
    /**
     * 진행 중인 모든 쿼리 취소
     */
    fun cancelAllQueries() {
        progressiveLoader.cancelAllQueries()
    }

    /**
     * 로컬 데이터베이스에서 이벤트 조회 (즉시)
     */
    internal suspend fun getEventsLocalDB(startMillis: Long, endMillis: Long): List<Event> {
        val associateDeclineEvents = preferenceRepository.hideDeclinedMeeting
        val associateCancelEvents = preferenceRepository.hideCanceledMeeting

        return calendarProvider.queryInstanceBetweenLocal(startMillis, endMillis, associateDeclineEvents)
            .mapNotNull {
                toEvent(it,  associateCancelEvents, it.remoteEvent)
            }
    }
    
    /**
     * 원격 로컬 데이터베이스에서 이벤트 조회
     */
    internal suspend fun getEventsRemoteLocalDB(startMillis: Long, endMillis: Long): List<Event> {
        val associateDeclineEvents = preferenceRepository.hideDeclinedMeeting
        val associateCancelEvents = preferenceRepository.hideCanceledMeeting

        return calendarProvider.queryInstanceBetweenRemoteLocal(startMillis, endMillis, associateDeclineEvents)
            .mapNotNull {
                toEvent(it, associateCancelEvents, true)
            }
    }

    // 다이얼로그 설정에 맞는 이벤트 컴포넌트 생성
    private fun createDialogComponent(
        engine: WebViewEngine,
        dialogConfig: EventDialogConfig,
        childComponentContext: ComponentContext
    ): BaseComponent {
        return when (dialogConfig) {
            is EventDialogConfig.EventDetailsConfig -> {
                val attachmentActionComponent = DefaultAttachmentActionComponent(
                    accountId = -1L, // 사용되지 않음
                    appRouter = appRouter,
                    screenType = ScreenType(windowClass = AppWindowClass.EventEdit)
                )

                DefaultEventDetailsComponent(
                    componentContext = childComponentContext,
                    attachmentActionComponent = attachmentActionComponent,
                    engine = engine,
                    initialTitle = "Event Details",
                    eventId = dialogConfig.eventId,
                    startMillis = dialogConfig.startMillis,
                    endMillis = dialogConfig.endMillis,
                    isOnline = dialogConfig.onlineEvent,
                    appRouter = appRouter,
                    onEditEvent = { eventId: Long,
                                    startMills: Long,
                                    endMills: Long,
                                    exceptionAction: RecurrenceModifyAction,
                                    onlineEvent: Boolean,
                                    duplicateAction: Boolean ->
                                        onEditEvent(
                                            eventId,
                                            startMills,
                                            endMills,
                                            exceptionAction,
                                            onlineEvent,
                                            duplicateAction
                                        )
                    },
                    onCloseTitleBar = { coroutineScope.launch(
                        Dispatchers.Main,
                        block = DefaultCalendarViewComponentDialogClosure1x2x1(this@DefaultCalendarViewComponent)
                    )},
                    requestFolderSync = requestFolderSync
                )
            }

            is EventDialogConfig.EventDragEditorConfig -> {
                val attachmentActionComponent = DefaultAttachmentActionComponent(
                    accountId = -1L, // 사용되지 않음
                    appRouter = appRouter,
                    screenType = ScreenType(windowClass = AppWindowClass.EventEdit)
                )

                val startMillis = dialogConfig.startTime.toInstant(ZoneOffset.UTC).toEpochMilli()
                val endMillis = dialogConfig.endTime.toInstant(ZoneOffset.UTC).toEpochMilli()

                DefaultEventEditComponent(
                    componentContext = childComponentContext,
                    attachmentActionComponent = attachmentActionComponent,
                    appRouter = appRouter,
                    engine = engine,
                    eventId = -1L,
                    initialTitle = null,
                    isEdit = false,
                    initialStartAt = startMillis,
                    initialEndAt = endMillis,
                    initialRecurrenceAction = RecurrenceModifyAction.AllSeries,
                    isTemplate = false,
                    skipBouncePrompt = false,
                    requestFocusChange = { /* No-op */ },
                    requestDismiss = { dismissEventEditor() }
                )
            }
        }
    }

    /**
     * 주 시작 요일에 맞춰 정렬된 기간 시작일 계산
     */
    private fun periodStartKey(
        startMonth: YearMonth,
        firstDayOfWeek: DayOfWeek
    ): LocalDate {
        return getAlignedStartDay(startMonth, firstDayOfWeek)

    }

    private fun periodEndKey(
        endMonth: YearMonth,
        firstDayOfWeek: DayOfWeek
    ): LocalDate {
        return getAlignedEndDay(endMonth, firstDayOfWeek)
    }

    companion object
}
