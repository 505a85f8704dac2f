/*
 * Holds a Compose-observable overlay flag; composables reading isActive recompose whenever
 * activate or deactivate changes it.
 */
package so.rework.app.ui.theme

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class OverlayState {
    private var _isActive by mutableStateOf(false)
    val isActive: Boolean get() = _isActive

    fun activate() {
        _isActive = true
    }

    fun deactivate() {
        _isActive = false
    }
}
