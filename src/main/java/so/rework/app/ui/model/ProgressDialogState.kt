/*
 * Describes a progress dialog as either Loading, with its texts, flags and a weakly held cancel
 * callback, or Done.
 */
package so.rework.app.ui.model

import java.lang.ref.WeakReference

sealed interface ProgressDialogState {
    data class Loading(
        val title: String,
        val subTitle: String? = null,
        val cancelable: Boolean = true,
        val modal: Boolean = false,
        val secondaryText: String? = null,
        val onCancel: WeakReference<(() -> Unit)>? = null
    ) :
        ProgressDialogState

    data object Done : ProgressDialogState
}
