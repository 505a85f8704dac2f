package so.rework.app.ui.screens.mail.detail.viewmessage

import androidx.compose.runtime.Composable
import so.rework.app.ui.components.snackbar.OxSnackbar
import so.rework.app.ui.components.snackbar.OxSnackbarData

/**
 * Snackbar rendering for the mail detail view.
 *
 * Renders the given [OxSnackbarData] with the default [OxSnackbar] styling.
 */

@Composable
internal fun MailDetailSnackbar(data: OxSnackbarData) {
	    // Delegates unchanged, so these snackbars share the OxSnackbar styling. Change the look in
	    // OxSnackbar rather than here.
	    OxSnackbar(data)
	}
