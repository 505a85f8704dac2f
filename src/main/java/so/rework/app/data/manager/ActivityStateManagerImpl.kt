package so.rework.app.data.manager

import com.ninefolders.hd3.domain.manager.ActivityStateManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Which of the app's screens are shown and which one has the focus, for the chat layer (no notice for an open room). */
class ActivityStateManagerImpl : ActivityStateManager {
    /**
     * Every access goes through synchronized(visible).
     */
    private val visible = LinkedHashSet<String>()
    private val _foreground = MutableStateFlow<String?>(null)

    override val foreground: StateFlow<String?> = _foreground.asStateFlow()

    override fun onResumed(screen: String) {
        synchronized(visible) { visible.add(screen) }
        _foreground.value = screen
    }

    override fun onPaused(screen: String) {
        synchronized(visible) { visible.remove(screen) }
        // Only the screen holding the focus clears it. A screen that already lost the focus to
        // another leaves the new one in place.
        if (_foreground.value == screen) _foreground.value = null
    }

    override fun onDestroyed(screen: String) {
        synchronized(visible) { visible.remove(screen) }
        if (_foreground.value == screen) _foreground.value = null
    }

    override fun isVisible(screen: String): Boolean = synchronized(visible) { screen in visible }

    /**
     * Foreground means some screen has the focus, not merely that one is visible.
     */
    override fun isAppInForeground(): Boolean = _foreground.value != null
}
