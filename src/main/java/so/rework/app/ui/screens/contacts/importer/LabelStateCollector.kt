/*
 * Forwards every label state to the component's labels flow. Then, only while nothing is selected
 * and the state is Success, it picks a default selection. It prefers the label whose id matches
 * the current Category folder's label id, otherwise it takes the entry with id 0, and if neither
 * exists it selects nothing.
 */
package so.rework.app.ui.screens.contacts.importer

import kotlinx.coroutines.flow.FlowCollector
import so.rework.app.ui.model.contacts.CompanyContactFolderItem
import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel
import so.rework.app.ui.screens.contacts.drawer.CustomerContactLabelState

internal class LabelStateCollector(
  private val component: DefaultSelectContactLabelComponent
) : FlowCollector<CustomerContactLabelState> {

  override suspend fun emit(labelState: CustomerContactLabelState) {
    // The state is forwarded before the early returns, so every state reaches the labels flow
    // whether or not a selection is made.
    component._labels.emit(labelState)

    // This keeps an existing selection from being replaced when later label states arrive.
    if (component._selectedLabel.value != null) return

    if (labelState !is CustomerContactLabelState.Success) return

    val currentFolder = component.currentFolder
    val labelToSelect = if (currentFolder != null &&
      currentFolder.companyContactFolder == CompanyContactFolderItem.Category &&
      currentFolder.labelId != null
    ) {
      labelState.items.find { it.labelId == currentFolder.labelId }
    } else {
      null
    }

    // Fall back to the "no category" label, which has id 0
    val defaultSelection = labelToSelect ?: labelState.items.find { it.labelId == 0L }

    if (defaultSelection != null) {
      component._selectedLabel.emit(defaultSelection)
    }
  }
}
