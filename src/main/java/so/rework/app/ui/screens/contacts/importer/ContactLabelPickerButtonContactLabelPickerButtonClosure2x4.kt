/*
 * Fills a dropdown column with label choices, implemented as a composable lambda object. It
 * renders nothing while labels load or after they fail. On success it shows a fixed entry for
 * creating a new category, followed by one entry per label. Every entry sets expanded to false
 * after running its action, so any click closes the menu.
 */
package so.rework.app.ui.screens.contacts.importer

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp

import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel
import so.rework.app.ui.screens.contacts.drawer.CustomerContactLabelState

/**
 * When component is null, the new-category entry only closes the menu.
 */
internal class ContactLabelPickerButtonContactLabelPickerButtonClosure2x4(
	private val labelsState: State<CustomerContactLabelState>,
	private val component: SelectContactLabelComponent?,
	private val expanded: MutableState<Boolean>,
	private val onLabelChange: (CompanyContactFolderWithLabel) -> Unit,
) : @Composable (ColumnScope) -> Unit {
	@Composable
	override fun invoke(scope: ColumnScope) {
		// Loading and Failed leave the column empty. Success entries follow the order of its items
		// list.
		when (val state = labelsState.value) {
			is CustomerContactLabelState.Loading, is CustomerContactLabelState.Failed -> Unit

			is CustomerContactLabelState.Success -> {
				// Entry that opens the dialog for creating a new category
				OxDropdownMenuItem(
					text = ComposableSingletonsContactLabelPickerButton.lambda_1,
					onClick = {
						component?.onShowNewCategoryDialog()
						expanded.value = false
					},
					leadingIcon = ComposableSingletonsContactLabelPickerButton.lambda_2,
					contentPadding = PaddingValues(horizontal = 16.dp),
					width = 300.dp,
					height = 48.dp,
				)

				(labelsState.value as CustomerContactLabelState.Success).items.forEach { category ->
					OxDropdownMenuItem(
						text = ContactLabelPickerButtonContactLabelPickerButtonClosure2x4x2x1(category),
						onClick = {
							onLabelChange(category)
							expanded.value = false
						},
						leadingIcon = ContactLabelPickerButtonContactLabelPickerButtonClosure2x4x2x3(category),
						contentPadding = PaddingValues(horizontal = 16.dp),
						width = 300.dp,
						height = 48.dp,
					)
				}
			}
		}
	}
}
