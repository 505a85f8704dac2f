/*
 * Building blocks for a contact-label picker menu. They include a coloured dot, the name and dot
 * slots for each label, the content of the closed button, and a menu body that runs the picker's
 * content closure inside a Column. The menu body creates an expanded flag that starts true and
 * hands it to the closure. When the closure sets the flag to false, the body calls onClose, so
 * closing the list from inside also reaches the caller.
 */
package so.rework.app.ui.screens.contacts.importer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.ic_plus
import org.jetbrains.compose.resources.painterResource
import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel
import so.rework.app.ui.screens.contacts.drawer.CustomerContactLabelState

/**
 * Fixed composables for the new-label entry, its text and its plus icon. They are created once as
 * object values and reused on every call.
 */
internal object ComposableSingletonsContactLabelPickerButton {
    val lambda_1: @Composable () -> Unit = { Text("New label") }
    val lambda_2: @Composable () -> Unit = {
        Icon(painterResource(Res.drawable.ic_plus), contentDescription = null, modifier = Modifier.size(20.dp))
    }
}

@Composable
private fun LabelDot(color: Int?) {
    Box(
        Modifier
            .size(12.dp)
            .clip(CircleShape)
            .background(color?.let { Color(it) } ?: MaterialTheme.colorScheme.outline),
    )
}

// The name of a label in the picker menu.
internal class ContactLabelPickerButtonContactLabelPickerButtonClosure2x4x2x1(
    private val category: CompanyContactFolderWithLabel,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(category.name.orEmpty(), maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

// The colour dot of a label in the picker menu.
internal class ContactLabelPickerButtonContactLabelPickerButtonClosure2x4x2x3(
    private val category: CompanyContactFolderWithLabel,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        LabelDot(category.color)
    }
}

@Composable
fun ContactLabelButtonContent(
    selectedLabel: CompanyContactFolderWithLabel?,
    expanded: Boolean,
) {
    Row(
        Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The dot is drawn only once a label is chosen; until then the text shows a prompt instead
        // of a name.
        if (selectedLabel != null) LabelDot(selectedLabel.color)
        Text(
            selectedLabel?.name ?: "Select a label",
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f),
        )
        // The arrow glyph flips with the expanded flag.
        Text(if (expanded) "▴" else "▾")
    }
}

@Composable
fun ContactLabelMenuContent(
    labels: CustomerContactLabelState,
    component: SelectContactLabelComponent?,
    onLabelChange: (CompanyContactFolderWithLabel) -> Unit,
    onClose: () -> Unit,
) {
    // Wrapped in state, so the content closure always reads the latest labels.
    val labelsState = rememberUpdatedState(labels)
    // Starts true. The content closure receives it and may set it to false.
    val expanded = remember { mutableStateOf(true) }
    val content = ContactLabelPickerButtonContactLabelPickerButtonClosure2x4(labelsState, component, expanded) {
        onLabelChange(it)
    }
    Column {
        // The closure is called with the Column's scope as its argument.
        content(this)
    }
    val isOpen by expanded
    // Keyed on isOpen, so the effect runs again on every change and calls onClose when the flag
    // turns false. While the flag stays true it does nothing.
    LaunchedEffect(isOpen) {
        if (!isOpen) onClose()
    }
}
