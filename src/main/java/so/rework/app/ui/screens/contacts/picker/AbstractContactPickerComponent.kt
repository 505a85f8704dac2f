/*
 * Base class for picker tab components; it holds a callback that takes a check state and a contact
 * and returns a list of strings.
 */
package so.rework.app.ui.screens.contacts.picker

import com.arkivanov.decompose.ComponentContext
import so.rework.app.ui.screens.base.BaseComponent

abstract class AbstractContactPickerComponent(
    componentContext: ComponentContext,
    protected val handleContactCheckChange: (Boolean, PickerContact) -> List<String>,
) : BaseComponent(componentContext)
