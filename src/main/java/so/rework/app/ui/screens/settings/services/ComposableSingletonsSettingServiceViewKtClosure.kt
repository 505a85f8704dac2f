/*
 * Maps each service settings state to its screen: the object is a composable function value that
 * takes a created Decompose child, inspects its instance and calls the matching view with that
 * state's component. Loading renders nothing, and the other four states each hand their own
 * component to one view.
 */
package so.rework.app.ui.screens.settings.services

import androidx.compose.runtime.Composable

import com.arkivanov.decompose.Child

import so.rework.app.ui.screens.settings.services.directcloud.CloudStorageLoginView
import so.rework.app.ui.screens.settings.services.directcloud.LinkShareOptionsView
import so.rework.app.ui.screens.settings.services.officenote.OfficeNoteLoginView
import so.rework.app.ui.screens.settings.services.officenote.OfficeNoteShareOptionsView

// Renders the active child of the service settings stack
internal object ComposableSingletonsSettingServiceViewKtClosure :
    @Composable (Child.Created<*, SettingServiceComponent.ServiceState>) -> Unit {
    @Composable
    override operator fun invoke(it: Child.Created<*, SettingServiceComponent.ServiceState>) {
        // Binding the instance to child lets each branch read child.component through a smart cast
        // to that state's type.
        when (val child = it.instance) {
            is SettingServiceComponent.ServiceState.Loading -> {
            }

            is SettingServiceComponent.ServiceState.LinkShareOptions -> {
                LinkShareOptionsView(child.component)
            }

            is SettingServiceComponent.ServiceState.CloudStorageLogin -> {
                CloudStorageLoginView(child.component)
            }

            is SettingServiceComponent.ServiceState.OfficeNoteLogin -> {
                OfficeNoteLoginView(child.component)
            }

            is SettingServiceComponent.ServiceState.OfficeNoteShareOptions -> {
                OfficeNoteShareOptionsView(child.component)
            }
        }
    }
}
