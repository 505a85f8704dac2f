/*
 * Draws the UI for one created picker child by checking the type of its component instance: the
 * DirectCloud component gets its picker view, and the Gigapod component draws nothing.
 */
package so.rework.app.ui.screens.cloudstorage

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.Child
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.cloudstorage.directcloud.DefaultDirectCloudPickerComponent
import so.rework.app.ui.screens.cloudstorage.directcloud.DirectCloudPickerView
import so.rework.app.ui.screens.cloudstorage.gigapod.DefaultGigapodPickerComponent

internal object ComposableSingletonsCloudStoragePickerDialogKtClosure {
    @Composable
    operator fun invoke(child: Child.Created<Any, BaseComponent>) {
        // Because when is used as a statement, any other instance type also draws nothing.
        when (val instance = child.instance) {
            is DefaultDirectCloudPickerComponent -> DirectCloudPickerView(instance)
            is DefaultGigapodPickerComponent -> {}
        }
    }
}
