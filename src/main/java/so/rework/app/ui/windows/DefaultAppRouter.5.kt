package so.rework.app.ui.windows

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// Routes the app's windows: an already shown window is brought to the front,
// otherwise a new one is added to the window list.
@[Suppress("NOTHING_TO_INLINE")]
class DefaultAppRouter(
    private val configuration: AppConfiguration,

    override val bookingWindowFeature: BookingWindowFeature,
    override val connectStatusWindowFeature: ConnectStatusWindowFeature,
    override val movableQueueDebugWindowFeature: MovableQueueDebugWindowFeature,
    override val offlineDataDebugWindowFeature: OfflineDataDebugWindowFeature,
    override val paymentRegisterWindowFeature: PaymentRegisterWindowFeature,
    override val sharedDataDebugWindowFeature: SharedDataDebugWindowFeature,
    override val visitServiceWindowFeature: VisitServiceWindowFeature,
    override val cageBuilderWindowFeature: CageBuilderWindowFeature,
    override val twoLevelHierarchyWindowFeature: TwoLevelHierarchyWindowFeature,
    override val printerInfoWindowFeature: PrinterInfoWindowFeature,
    override val offlineDevicesWindowFeature: OfflineDevicesWindowFeature,
    override val selectVisitStatusWindowFeature: SelectVisitStatusWindowFeature,
) : AppRouter {
    init {
        if (!configuration.isGosUslugiBranchEnabled) {
            checkNotNull(twoLevelHierarchyWindowFeature) {
                "TwoLevelHierarchyWindowFeature must be provided."
            }
        }

        if (!configuration.isTop100BranchEnabled) {
            checkNotNull(cageBuilderWindowFeature) { "CageBuilderWindowFeature must be provided." }
        }
    }

    private val appScope = CoroutineScope(
        SupervisorJob() + Dispatchers.Desktop + CoroutineName("AppRouter")
    )
    private val accessDeniedMutex = Mutex()
    private val _windows = MutableStateFlow<List<AppWindow<*>>>(emptyList())
    override val windows = _windows.asStateFlow()

    override fun showMoveToApplicationWindow(argument: MoveToApplicationWindowArgs) {
        appScope.launch {
            // An open update window is brought to the front instead of adding this window.
            val updateWindow = windows.value.firstOrNull { it is UpdateWindow }
            if (updateWindow != null) {
                updateWindow.bringToFront()
                return@launch
            }

            val windows = _windows.value.toMutableList()
            windows.add(MoveToApplicationWindow(this@DefaultAppRouter, argument))
            _windows.emit(windows)
        }
    }

    override fun showUpdates(argument: UpdateWindowArg) {
        appScope.launch {
            val updateWindow = windows.value.firstOrNull { it is UpdateWindow }
            if (updateWindow != null) {
                updateWindow.bringToFront()
                return@launch
            }

            val windows = _windows.value.toMutableList()
            windows.add(UpdateWindow(this@DefaultAppRouter, argument))
            _windows.emit(windows)
        }
    }

    override fun showExpired() {
        appScope.launch {
            val expiredWindow = windows.value.firstOrNull { it is ExpiredWindow }
            if (expiredWindow != null) {
                expiredWindow.bringToFront()
                return@launch
            }

            val windows = _windows.value.toMutableList()
            windows.clear()
            windows.add(ExpiredWindow(this@DefaultAppRouter, null))
            _windows.emit(windows)
        }
    }

    override fun showBizBlock() {
        appScope.launch {
            val bizBlockWindow = windows.value.firstOrNull { it is BizBlockWindow }
            if(bizBlockWindow != null) {
                bizBlockWindow.bringToFront()
                return@launch
            }

            val windows = _windows.value.toMutableList()
            windows.clear()
            windows.add(BizBlockWindow(this@DefaultAppRouter, null))
            _windows.emit(windows)
        }
    }

    override suspend fun showAccessDenied(bringToFrontIfShown: Boolean) {
        return accessDeniedMutex.withLock {
            val targetWindow = windows.value.firstOrNull { it is AccessDeniedWindow }
            if (targetWindow != null) {
                if (bringToFrontIfShown) {
                    targetWindow.bringToFront()
                }
                return@withLock
            }

            val windows = _windows.value.toMutableList()
            windows.add(AccessDeniedWindow(this@DefaultAppRouter))
            _windows.emit(windows)
        }
    }
}
