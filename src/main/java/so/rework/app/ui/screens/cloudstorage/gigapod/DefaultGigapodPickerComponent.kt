package so.rework.app.ui.screens.cloudstorage.gigapod

import com.arkivanov.decompose.ComponentContext
import so.rework.app.ui.screens.base.BaseComponent

/** The Gigapod drive's page in the cloud picker; Gigapod files come to the picker as links. */
class DefaultGigapodPickerComponent(
    componentContext: ComponentContext,
) : BaseComponent(componentContext)
