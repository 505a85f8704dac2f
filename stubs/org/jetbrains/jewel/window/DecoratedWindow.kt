// Stand-in for Jewel's decorated window and theme (org.jetbrains.jewel): the members this program calls.
package org.jetbrains.jewel.window

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.window.FrameWindowScope
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowState
import org.jetbrains.jewel.foundation.theme.LocalThemeDefinition

interface DecoratedWindowScope : FrameWindowScope

/** A window drawn through Compose's own [Window] with the system's title bar, filled with the theme's panel background. */
@Composable
fun DecoratedWindow(
    onCloseRequest: () -> Unit,
    state: WindowState,
    visible: Boolean = true,
    title: String = "",
    resizable: Boolean = true,
    alwaysOnTop: Boolean = false,
    onPreviewKeyEvent: (KeyEvent) -> Boolean = { false },
    content: @Composable DecoratedWindowScope.() -> Unit,
) {
    val background = LocalThemeDefinition.current?.globalColors?.panelBackground
    Window(
        onCloseRequest = onCloseRequest,
        state = state,
        visible = visible,
        title = title,
        resizable = resizable,
        alwaysOnTop = alwaysOnTop,
        onPreviewKeyEvent = onPreviewKeyEvent,
    ) {
        val frameScope: FrameWindowScope = this
        val scope = remember(frameScope) { object : DecoratedWindowScope, FrameWindowScope by frameScope {} }
        Box(Modifier.fillMaxSize().let { if (background != null) it.background(background) else it }) {
            scope.content()
        }
    }
}
