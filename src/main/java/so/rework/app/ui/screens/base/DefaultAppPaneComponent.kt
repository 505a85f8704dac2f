/*
 * Base pane component that, when created, refreshes recent search suggestions on the IO dispatcher
 * and listens on the event bus for toast messages. Toasts for its own pane or for no pane become a
 * toast bar state. Toast members are delegated to the supplied ToastComponent.
 */
package so.rework.app.ui.screens.base

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.manager.AppStateManager
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.ToastBarState
import com.ninefolders.hd3.domain.model.ToastBarType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.base.component.DefaultToastComponent
import so.rework.app.ui.screens.base.component.ToastComponent
import so.rework.app.ui.utils.subscribe
import so.rework.app.ui.windows.AppRouter

abstract class DefaultAppPaneComponent(
    componentContext: ComponentContext,
    private val appRouter: AppRouter,
    override val appPane: AppPane,
    toastComponent: ToastComponent =
        DefaultToastComponent(
        appRouter,
            ServiceLocator
        ),
    override val recentSearchComponent: RecentSearchComponent = UnsupportedRecentSearchComponent()
) : BaseComponent(componentContext), AppPaneComponent, ToastComponent by toastComponent {

    override val appStateManager: AppStateManager = ServiceLocator.appStateManager

    init {
        // The refresh is launched rather than awaited, so init subscribes to toasts right away
        // without waiting for suggestions to load.
        coroutineScope.launch(Dispatchers.IO){
            recentSearchComponent.refreshRecentSuggestList()
        }
        watchAppChange()
    }

    override fun onActivated() {

    }

    private fun watchAppChange() {
        subscribe<EventNotification.ShowToastMessage>(coroutineScope) {
            // Only handle toasts addressed to this pane or to no specific screen
            if (appPane == it.screenType?.requestPane || it.screenType == null) {
                // This local shadows the pane property; when screenType is null it is null and
                // selects the else branch.
                val appPane = it.screenType?.requestPane
                // An explicit toastBarState always wins. Otherwise the type follows the requested
                // pane: a null screenType reaching a ContactsPane component gives a Message toast,
                // not Contact.
                val state = when (appPane) {
                    AppPane.ContactsPane -> {
                        it.toastBarState ?: ToastBarState(ToastBarType.Contact, it.message)
                    }

                    AppPane.CalendarPane -> {
                        it.toastBarState ?: ToastBarState(ToastBarType.Calendar, it.message)
                    }

                    else -> {
                        it.toastBarState ?: ToastBarState(ToastBarType.Message, it.message)
                    }
                }

                updateToastBarState(state)
            }
        }
    }
}
