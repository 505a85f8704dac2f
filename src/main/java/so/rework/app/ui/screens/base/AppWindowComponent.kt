/*
 * Contract for a window-level component that adds window state, event streams and calls to open or
 * close the window and switch its pane to the bring-to-front and toast abilities.
 */
package so.rework.app.ui.screens.base

import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.ScreenType
import java.awt.Dimension
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.model.globalfocus.FocusObserver
import so.rework.app.ui.screens.base.component.BringToFrontComponent
import so.rework.app.ui.screens.base.component.ToastComponent

interface AppWindowComponent : BringToFrontComponent, ToastComponent {
    val focusObserver: FocusObserver?
    val appWindowClass: AppWindowClass
    val isOpen: StateFlow<Boolean>
    /**
     * A SharedFlow has no current value, so a collector only gets events emitted after it
     * subscribes, apart from any replay the implementation sets.
     */
    val windowSizeChange: SharedFlow<Dimension>
    val changeTitle: SharedFlow<String>
    /**
     * A StateFlow skips values equal to its current one, so collectors hear about a resume only
     * when this Long changes.
     */
    val onResume: StateFlow<Long>
    val currentScreen: StateFlow<ScreenType>

    /**
     * Suspends, so it must be called from a coroutine. Observers read the result through isOpen.
     */
    suspend fun setOpen(isOpen: Boolean)

    fun changePane(appPane: AppPane?)
}
