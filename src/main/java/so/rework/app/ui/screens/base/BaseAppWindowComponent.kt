/*
 * Holds the window-level state that a desktop window's UI observes: the open flag, a
 * bring-to-front counter, size and title events, the current screen and a resume stamp. Each is
 * private and mutable here, and only a read-only view is exposed. Toast calls are delegated to the
 * injected ToastComponent. From construction, toast notifications on the event bus are forwarded
 * to it when they target this window class. Setters emit directly, while changePane launches on
 * the component scope so callers need not suspend.
 */
package so.rework.app.ui.screens.base

import androidx.compose.material3.SnackbarResult
import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.ClearToastType
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.ToastActionType
import com.ninefolders.hd3.domain.model.ToastBarState
import com.ninefolders.hd3.domain.model.UndoAction
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import java.awt.Dimension
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.globalfocus.DefaultFocusObserver
import so.rework.app.ui.model.globalfocus.FocusObserver
import so.rework.app.ui.screens.base.component.DefaultToastComponent
import so.rework.app.ui.screens.base.component.DefaultUserActinDialogComponent
import so.rework.app.ui.screens.base.component.ToastComponent
import so.rework.app.ui.screens.base.component.UserActionDialogComponent
import so.rework.app.ui.utils.subscribe
import so.rework.app.ui.windows.AppRouter

/**
 * Toasts set through the delegated methods and toasts from the event bus go to the same
 * toastComponent instance, so they share one toast bar.
 */
abstract class BaseAppWindowComponent(
    appRouter: AppRouter? = null,
    componentContext: ComponentContext,
    final override val appWindowClass: AppWindowClass,
    private val toastComponent  : ToastComponent = DefaultToastComponent(appRouter, ServiceLocator),
    private val userActionDialogComponent: UserActionDialogComponent = DefaultUserActinDialogComponent()
) : BaseComponent(componentContext, userActionDialogComponent), AppWindowComponent, ToastComponent by toastComponent {

    private val _isOpen: MutableStateFlow<Boolean> = MutableStateFlow(true)
    override val isOpen: StateFlow<Boolean> = _isOpen.asStateFlow()

    /**
     * A counter instead of a Boolean, because StateFlow skips equal values. Each bringToFront must
     * produce a new value, such as 0 to 1 to 2, for observers to react.
     */
    private val _bringToFrontWindow: MutableStateFlow<Int> = MutableStateFlow(0)
    override val bringToFrontWindow: StateFlow<Int> = _bringToFrontWindow.asStateFlow()

    /**
     * Has no replay and no buffer, so a size emitted while nothing is collecting is dropped rather
     * than kept for later collectors.
     */
    private val _windowSizeChange = MutableSharedFlow<Dimension>()
    override val windowSizeChange: SharedFlow<Dimension> = _windowSizeChange.asSharedFlow()

    private val _changeTitle = MutableSharedFlow<String>()
    override val changeTitle: SharedFlow<String> = _changeTitle.asSharedFlow()

    /**
     * Starts with only the window class set. changePane later replaces it with a copy that carries
     * the chosen pane.
     */
    private val _currentScreen: MutableStateFlow<ScreenType> = MutableStateFlow(ScreenType(windowClass = appWindowClass))
    override val currentScreen: StateFlow<ScreenType> = _currentScreen.asStateFlow()

    private val _onResume = MutableStateFlow(0L)
    override val onResume: StateFlow<Long> = _onResume.asStateFlow()

    override val focusObserver: FocusObserver = DefaultFocusObserver()

    init {
        // Runs in init so the subscription is active as soon as the component exists.
        watchAppChange()
    }

    private fun watchAppChange() {
        subscribe<EventNotification.ShowToastMessage>(coroutineScope, Dispatchers.IO) { event ->
            // Only toasts addressed to this window class are shown here
            if (appWindowClass == event.screenType?.windowClass) {
                // When the event carries no prepared state, a basic one is built from the message
                // alone.
                val toastBarState = event.toastBarState ?: ToastBarState(null, event.message)
                toastComponent.updateToastBarState(toastBarState)
            }
        }
    }

    override suspend fun setOpen(isOpen: Boolean) {
        // Emitting the same value as the current one notifies no observer.
        _isOpen.emit(isOpen)
    }

    override suspend fun bringToFront() {
        _bringToFrontWindow.emit(_bringToFrontWindow.value + 1)
    }

    suspend fun changeWindowSize(size: Dimension) {
        _windowSizeChange.emit(size)
    }

    suspend fun updateWindowTitle(title: String) {
        _changeTitle.emit(title)
    }

    override fun changePane(appPane: AppPane?) {
        // The update is launched asynchronously, so currentScreen may still hold the old pane
        // right after this returns.
        coroutineScope.launch {
            // Passes the pane as ScreenType's first parameter. Every other field, including the
            // window class, keeps its current value.
            _currentScreen.emit(_currentScreen.value.copy(appPane))
        }
    }
}
