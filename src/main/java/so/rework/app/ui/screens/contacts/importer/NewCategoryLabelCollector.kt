/*
 * Selects the label in a Success state whose name equals the given name. Other states, and states
 * with no match, are ignored.
 */
package so.rework.app.ui.screens.contacts.importer

import kotlinx.coroutines.flow.FlowCollector
import so.rework.app.ui.screens.contacts.drawer.CustomerContactLabelState

internal class NewCategoryLabelCollector(
  private val component: DefaultSelectContactLabelComponent,
  private val name: String
) : FlowCollector<CustomerContactLabelState> {

  override suspend fun emit(labelState: CustomerContactLabelState) {
    if (labelState !is CustomerContactLabelState.Success) return
    // Matching is by exact name, so if several labels share it, the earliest in list order wins.
    val newCategory = labelState.items.find { it.name == name }
    if (newCategory != null) {
      component._selectedLabel.emit(newCategory)
    }
  }
}
