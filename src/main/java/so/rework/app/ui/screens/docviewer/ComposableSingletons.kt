/*
 * Holds one shared composable lambda that draws an OxSnackbar from the snackbar data it receives,
 * so callers can reuse that one instance.
 */
package so.rework.app.ui.screens.docviewer

import androidx.compose.runtime.Composable
import so.rework.app.ui.components.snackbar.OxSnackbarData
import so.rework.app.ui.components.snackbar.OxSnackbar

internal object ComposableSingletons {

	//region Lambdas

	@JvmField
	internal var lambda1: @Composable (OxSnackbarData) -> Unit = @Composable { data ->
		OxSnackbar(data)
	}

	//endregion
}
