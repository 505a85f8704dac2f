/*
 * An empty composable lambda for content slots that should draw nothing.
 */
package so.rework.app.ui.screens.calendar.editor

import androidx.compose.runtime.Composable

internal val ComposableSingletonsEventEditViewKtClosure2: @Composable () -> Unit = {  }
