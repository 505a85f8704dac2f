/*
 * Records which focus area of a window is active and publishes it as a state flow. The observer
 * reaches composables through a composition local that is null unless one is provided.
 */
package so.rework.app.ui.model.globalfocus

import androidx.compose.runtime.staticCompositionLocalOf
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Tracks which area of a window holds the keyboard focus.
 */
interface FocusObserver {
    val currentlyFocusedId: FocusedId

    fun onFocusGained(id: FocusedId)

    fun onFocusLost(id: FocusedId)
}

class DefaultFocusObserver : FocusObserver {
    private val _focusedId = MutableStateFlow(FocusedId.Unknown)
    val focusedId: StateFlow<FocusedId> = _focusedId.asStateFlow()

    override val currentlyFocusedId: FocusedId
        get() = _focusedId.value

    override fun onFocusGained(id: FocusedId) {
        _focusedId.value = id
    }

    override fun onFocusLost(id: FocusedId) {
        // Resets to Unknown only if the area losing focus is still the current one, so a late loss
        // from an old area cannot wipe a newer gain.
        _focusedId.compareAndSet(id, FocusedId.Unknown)
    }
}

val LocalFocusObserver = staticCompositionLocalOf<FocusObserver?> { null }
