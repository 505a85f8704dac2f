package so.rework.app.ui.model.session

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Tracks one-time UI hints for the current app process.
 * Held in memory only, so it is reset when the process is killed.
 */
object SessionFlags {
    /**
     * Compose state, so composables reading it recompose when it changes.
     */
    val hasShownQuickAgentTooltip: MutableState<Boolean> = mutableStateOf(false)
}
