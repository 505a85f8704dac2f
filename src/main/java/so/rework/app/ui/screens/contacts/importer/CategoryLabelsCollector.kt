/*
 * Turns a list of extended categories into folder entries with labels and publishes them as one
 * Success state on the component's labels flow. The list order is kept. Every entry is marked as a
 * Category folder with type -1 and keeps its source count and its converted color. Only the first
 * entry swaps its own name and id for fixed values.
 */
package so.rework.app.ui.screens.contacts.importer

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.filter_option_no_category
import com.rework.foundation.model.customercontact.CustomerContactExtendCategory
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.compose.resources.getString
import so.rework.app.ui.model.contacts.CompanyContactFolderItem
import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel
import so.rework.app.ui.screens.contacts.details.extension.toColorInt
import so.rework.app.ui.screens.contacts.drawer.CustomerContactLabelState

internal class CategoryLabelsCollector(
  private val component: DefaultSelectContactLabelComponent
) : FlowCollector<List<CustomerContactExtendCategory>> {

  /**
   * The whole list is built before a single emit, so observers see one Success state for each
   * incoming list. An empty input still emits a Success with no items.
   */
  override suspend fun emit(category: List<CustomerContactExtendCategory>) {
    val categories = ArrayList<CompanyContactFolderWithLabel>()

    category.forEachIndexed { index, cat ->
      // The first entry stands for "no category" and gets label id 0
      val item = if (index == 0) {
        // The first category's own name and id are dropped. The display name comes from a string
        // resource instead.
        CompanyContactFolderWithLabel(
          companyContactFolder = CompanyContactFolderItem.Category,
          count = cat.count,
          labelId = 0L,
          name = getString(Res.string.filter_option_no_category),
          color = cat.color.toColorInt(),
          type = -1
        )
      } else {
        CompanyContactFolderWithLabel(
          companyContactFolder = CompanyContactFolderItem.Category,
          count = cat.count,
          labelId = cat.id,
          name = cat.name,
          color = cat.color.toColorInt(),
          type = -1
        )
      }

      categories.add(item)
    }

    // The states published here are what LabelStateCollector and NewCategoryLabelCollector look
    // through by label id and name.
    component._labels.emit(
      CustomerContactLabelState.Success(
        items = categories,
      )
    )
  }
}
