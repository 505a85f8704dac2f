/*
 * On each resume, pushes the current local time into the component's _currentTime flow from an
 * IO-dispatched coroutine.
 */
package so.rework.app.ui.screens.calendar.views

import com.arkivanov.essenty.lifecycle.Lifecycle
import java.time.LocalTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DefaultCalendarViewComponent_initLambdaInlinedDoOnResumeDefaultClosure13x1(
    private val isOneTime: Boolean,
    private val lifecycle: Lifecycle,
    private val scope: CoroutineScope,
    private val component: DefaultCalendarViewComponent,
) : Lifecycle.Callbacks {
    override fun onResume() {
        // A one-time callback unsubscribes before launching, so later resumes no longer reach it.
        if (isOneTime) {
            lifecycle.unsubscribe(this)
        }
        scope.launch(Dispatchers.IO) {
            component._currentTime.emit(LocalTime.now())
        }
    }
}
