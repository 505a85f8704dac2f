/*
 * Shared padding, label spacing and minimum height for contact editor text fields.
 */
package so.rework.app.ui.screens.contacts.editor.section

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp

internal object ContactTextFieldDefaults {
    val ZeroPadding = PaddingValues(0.dp)
    val LabelBottomSpacing = 4.dp
    val MinTextFieldHeight = 24.dp
}
