/*
 * Describes a cloud picker dialog: its mode, a title and a file-selected flag as state, a stack of
 * child pages, and the select action.
 */
package so.rework.app.ui.screens.cloudstorage

import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.value.Value
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.DialogComponent

interface CloudStoragePickerComponent : DialogComponent {
    val pickerMode: PickerMode
    val windowTitle: StateFlow<String>
    val selectedCloudFile: StateFlow<Boolean>
    val childStack: Value<ChildStack<*, BaseComponent>>

    fun onSelectFile()
}
