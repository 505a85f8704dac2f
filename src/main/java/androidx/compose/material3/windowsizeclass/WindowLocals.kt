/*
 * Declares static composition locals for the window scope, graphics API and window size class;
 * changing a provided static value recomposes the whole subtree under its provider.
 */
package androidx.compose.material3.windowsizeclass

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowScope
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.ScreenType
import org.jetbrains.skiko.GraphicsApi

/**
 * With no provider above the reader, error throws IllegalStateException.
 */
val LocalWindowScope: ProvidableCompositionLocal<WindowScope> =
    staticCompositionLocalOf { error("No window scope provided") }

/**
 * Without a provider, readers get UNKNOWN instead of an exception.
 */
val LocalGraphicsApi: ProvidableCompositionLocal<GraphicsApi> =
    staticCompositionLocalOf { GraphicsApi.UNKNOWN }

val LocalWindowSizeClass: ProvidableCompositionLocal<CommonWindowSizeClass> =
    staticCompositionLocalOf { CommonWindowSizeClass.calculateFromSize(DpSize(1280.dp, 800.dp), ScreenType(AppWindowClass.Main)) }
