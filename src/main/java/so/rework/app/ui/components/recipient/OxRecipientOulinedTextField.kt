/*
 * Shows an outlined recipient chip field with a suggestion menu under it. Each edit updates text,
 * which restarts a delayed search whose results fill the dropdown. Picking a suggestion submits it
 * as an address string and clears the text. Chips and the submission of typed text are left to
 * OxBasicChipTextField through state and onSubmit.
 */
package so.rework.app.ui.components.recipient

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.model.EmailAddressWithPhoto
import kotlinx.coroutines.delay
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.components.chiptextfield.AddressChip
import so.rework.app.ui.components.chiptextfield.core.OxBasicChipTextField
import so.rework.app.ui.components.chiptextfield.core.OxChipTextFieldState
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.theme.RendaVanTheme

/**
 * The outlined form of [OxRecipientTextField] (a form's attendee or member field): the address chips of [state]
 * and a text field looked up with [onSearch] while typed, in a rounded border; a picked suggestion or the typed
 * text goes to [onSubmit].
 */
@Composable
fun OxRecipientOutlinedTextField(
    state: OxChipTextFieldState<AddressChip>,
    onSearch: suspend (String) -> List<EmailAddressWithPhoto>?,
    onSubmit: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    val scope = rememberCoroutineScope()
    val suggestRepository = ServiceLocator.suggestRepository
    val contactProvider = ServiceLocator.contactsProvider
    // Typed text and current suggestions both live only in this composable and start empty.
    var text by remember { mutableStateOf("") }
    val searchAddressList = remember { mutableStateOf<List<EmailAddressWithPhoto>>(emptyList()) }

    // Each change of text cancels the previous effect, so onSearch runs only after 200 ms without
    // typing. Blank text clears the list, a null result counts as empty, and at most eight
    // suggestions are kept.
    LaunchedEffect(text) {
        delay(200)
        searchAddressList.value = if (text.isBlank()) emptyList() else onSearch(text).orEmpty().take(8)
    }

    Box(
        modifier
            .fillMaxWidth()
            .border(1.dp, RendaVanTheme.colorScheme.separatorDefault, RendaVanTheme.shapes.buttonShape)
            .padding(horizontal = 8.dp, vertical = 2.dp)
    ) {
        OxBasicChipTextField(
            state = state,
            value = text,
            onValueChange = { text = it },
            onSubmit = onSubmit,
            enabled = enabled,
            textStyle = RendaVanTheme.typography.bodyMedium,
        )
        // Open only while the text is not blank and at least one suggestion exists. Dismissing
        // empties the list, which keeps the menu closed until a later search fills it.
        OxDropdownMenu(
            expanded = text.isNotBlank() && searchAddressList.value.isNotEmpty(),
            onDismissRequest = { searchAddressList.value = emptyList() },
        ) {
            // A pick submits the name and address formatted by Address.toString() and clears the
            // text, which closes the menu at once and empties the list after the delay. The
            // trailing part receives the scope, repository and list state, so it can act on this
            // same list.
            searchAddressList.value.forEach { emailAddressWithPhoto ->
                OxRecipientDropdownMenuItem(
                    leadingIcon = OxRecipientTextFieldOxRecipientTextFieldClosure4x8x1x1x4(emailAddressWithPhoto, contactProvider),
                    onClick = {
                        onSubmit(Address(emailAddressWithPhoto.name, emailAddressWithPhoto.email).toString())
                        text = ""
                    },
                    content = { RecipientSuggestion(emailAddressWithPhoto) },
                    trailingIcon = OxRecipientOulinedTextFieldOxRecipientOutlinedTextFieldClosure4x7x1x1x5(
                        emailAddressWithPhoto,
                        scope,
                        suggestRepository,
                        searchAddressList,
                    ),
                )
            }
        }
    }
}
