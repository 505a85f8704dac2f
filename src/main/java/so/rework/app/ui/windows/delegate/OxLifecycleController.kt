/*
 * Passes a Decompose lifecycle registry, a window state and window info to Decompose's
 * LifecycleController, which drives that lifecycle from the window's state. The opt-in keeps the
 * experimental-API marker inside this one function.
 */
package so.rework.app.ui.windows.delegate

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.WindowInfo
import androidx.compose.ui.window.WindowState
import com.arkivanov.decompose.ExperimentalDecomposeApi
import com.arkivanov.decompose.extensions.compose.lifecycle.LifecycleController
import com.arkivanov.essenty.lifecycle.LifecycleRegistry

@OptIn(ExperimentalDecomposeApi::class)
@Composable
fun OxLifecycleController(lifecycle: LifecycleRegistry, windowState: WindowState, windowInfo: WindowInfo) {
    LifecycleController(lifecycle, windowState, windowInfo)
}
