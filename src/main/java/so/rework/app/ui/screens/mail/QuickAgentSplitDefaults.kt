/*
 * Groups the sizing limits for the QuickAgent split view: minimum widths for both panes, default
 * and maximum width fractions, handle sizes, and a preference debounce.
 */
package so.rework.app.ui.screens.mail

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * QuickAgent Split View 관련 공통 상수
 */
internal object QuickAgentSplitDefaults {
    val MinQuickWidth: Dp = 480.dp
    val MinDetailWidth: Dp = 480.dp
    const val DefaultWidthFraction: Float = 0.5f
    const val MaxQuickFraction: Float = 0.7f
    val HandleWidth: Dp = 6.dp
    val HandleIndicatorWidth: Dp = 1.dp
    const val PreferenceDebounceMillis: Long = 400L
}
