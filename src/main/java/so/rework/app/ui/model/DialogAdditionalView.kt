/*
 * Contract for a composable dialog view taking an optional dismiss callback and a Boolean change
 * callback.
 */
package so.rework.app.ui.model

import androidx.compose.runtime.Composable

interface DialogAdditionalView {

    @Composable
    fun view(onDismiss: (() -> Unit)?, onChange: (Boolean) -> Unit)

}
