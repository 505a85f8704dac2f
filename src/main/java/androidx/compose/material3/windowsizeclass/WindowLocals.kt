package androidx.compose.material3.windowsizeclass

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.window.WindowScope
import org.jetbrains.skiko.GraphicsApi

val LocalWindowScope: ProvidableCompositionLocal<WindowScope> =
    staticCompositionLocalOf { error("No window scope provided") }

val LocalGraphicsApi: ProvidableCompositionLocal<GraphicsApi> =
    staticCompositionLocalOf { GraphicsApi.UNKNOWN }
