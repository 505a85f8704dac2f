/*
 * Shows one composer recipient line: a label, a chip text field with a delayed suggestion search,
 * and dragging of chips between lines. A dragged chip offers only Move, and is removed from its
 * own state when the transfer ends as a move. The receiving line's drop target adds it unless an
 * equal address is already present. Each chip's background is chosen by isInternal, which asks the
 * search contacts manager asynchronously. RecipientSuggestion draws the text of a suggestion row
 * for this field and for the outlined one.
 */
package so.rework.app.ui.components.recipient

import androidx.compose.foundation.draganddrop.dragAndDropSource
import androidx.compose.foundation.draganddrop.dragAndDropTarget
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.draganddrop.DragAndDropTarget
import androidx.compose.ui.draganddrop.DragAndDropTransferAction
import androidx.compose.ui.draganddrop.DragAndDropTransferData
import androidx.compose.ui.draganddrop.DragAndDropTransferable
import androidx.compose.ui.draganddrop.awtTransferable
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.manager.SearchContactsManager
import com.ninefolders.hd3.domain.model.EmailAddressWithPhoto
import com.ninefolders.hd3.domain.model.virtual.Account
import kotlinx.coroutines.delay
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.components.chiptextfield.AddressChip
import so.rework.app.ui.components.chiptextfield.core.OxBasicChipTextField
import so.rework.app.ui.components.chiptextfield.core.OxChipBgColor
import so.rework.app.ui.components.chiptextfield.core.OxChipTextFieldState
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.dropdrop.AddressTransferable
import so.rework.app.ui.dropdrop.OxDataFlavor
import so.rework.app.ui.theme.RendaVanTheme

/**
 * A recipient line of the composer: its [label], the address chips of [state] (an address outside the
 * account's organisation is highlighted) and a text field whose text is looked up with [onSearch] while typed;
 * a picked suggestion or the typed text goes to [onSubmit]. A chip can be dragged onto another recipient line.
 */
@Composable
fun OxRecipientTextField(
    label: String,
    state: OxChipTextFieldState<AddressChip>,
    account: Account?,
    onSearch: suspend (String) -> List<EmailAddressWithPhoto>?,
    onSubmit: (String) -> Unit,
    modifier: Modifier = Modifier,
    onChipClick: ((AddressChip) -> Unit)? = null,
    trailing: @Composable (RowScope.() -> Unit)? = null,
) {
    val scope = rememberCoroutineScope()
    val contactProvider = ServiceLocator.contactsProvider
    val suggestRepository = ServiceLocator.suggestRepository
    // Created once and kept across recompositions, so every chip's lookup shares one manager.
    val searchContactManager = remember { ServiceLocator.createSearchContactsManager() }
    var text by remember { mutableStateOf("") }
    val searchAddressList = remember { mutableStateOf<List<EmailAddressWithPhoto>>(emptyList()) }

    // Same debounce as the outlined field: 200 ms after the last change, blank text clears the
    // list, otherwise up to eight results are kept.
    LaunchedEffect(text) {
        delay(200)
        searchAddressList.value = if (text.isBlank()) emptyList() else onSearch(text).orEmpty().take(8)
    }

    // A chip dragged from another recipient line moves here.
    val chipDropTarget = remember(state) {
        // Rebuilt when state changes, so a drop always adds to the current chip state.
        object : DragAndDropTarget {
            override fun onDrop(event: DragAndDropEvent): Boolean {
                // A drop that does not yield an AddressChip for the chip flavor is refused by
                // returning false.
                val chip = event.awtTransferable.getTransferData(OxDataFlavor.addressChipFlavor) as? AddressChip ?: return false
                // Addresses are compared ignoring case, so dropping a chip whose address is
                // already here changes nothing and returns false.
                if (state.chips.any { it.address.address.equals(chip.address.address, ignoreCase = true) }) return false
                state.addChip(chip)
                return true
            }
        }
    }

    // A drop session starts only for drags that carry the address chip flavor.
    Row(
        modifier.fillMaxWidth()
            .dragAndDropTarget(
                shouldStartDragAndDrop = { it.awtTransferable.isDataFlavorSupported(OxDataFlavor.addressChipFlavor) },
                target = chipDropTarget,
            )
            .padding(horizontal = 12.dp, vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The label keeps at least 64 dp on one unwrapped line, so short labels give the same
        // field start.
        Text(
            text = label,
            modifier = Modifier.widthIn(min = 64.dp),
            style = RendaVanTheme.typography.bodyMedium,
            maxLines = 1,
            softWrap = false,
        )
        // weight(1f) gives the chip field all the width left beside the label and the trailing
        // part.
        Box(Modifier.weight(1f)) {
            // Chips inside the account's organisation get the normal background, others the
            // highlight. isInternal starts as true, so a chip turns highlighted only after the
            // lookup says otherwise. Each chip is a drag source offering Move only, and it is
            // removed here when the transfer completes as a move.
            OxBasicChipTextField(
                state = state,
                value = text,
                onValueChange = { text = it },
                onSubmit = onSubmit,
                textStyle = RendaVanTheme.typography.bodyMedium,
                chipBgColor = { chip ->
                    if (isInternal(searchContactManager, account, chip.address)) OxChipBgColor.Normal else OxChipBgColor.Highlight
                },
                chipModifier = { chip ->
                    Modifier.dragAndDropSource { _ ->
                        DragAndDropTransferData(
                            transferable = DragAndDropTransferable(AddressTransferable(chip)),
                            supportedActions = listOf(DragAndDropTransferAction.Move),
                            onTransferCompleted = { action -> if (action == DragAndDropTransferAction.Move) state.removeChip(chip) },
                        )
                    }
                },
                onChipClick = onChipClick,
            )
            // Works as in the outlined field: open only with non-blank text and suggestions, and a
            // pick submits the Address string and clears the text.
            OxDropdownMenu(
                expanded = text.isNotBlank() && searchAddressList.value.isNotEmpty(),
                onDismissRequest = { searchAddressList.value = emptyList() },
            ) {
                searchAddressList.value.forEach { emailAddressWithPhoto ->
                    OxRecipientDropdownMenuItem(
                        leadingIcon = OxRecipientTextFieldOxRecipientTextFieldClosure4x8x1x1x4(emailAddressWithPhoto, contactProvider),
                        onClick = {
                            onSubmit(Address(emailAddressWithPhoto.name, emailAddressWithPhoto.email).toString())
                            text = ""
                        },
                        content = { RecipientSuggestion(emailAddressWithPhoto) },
                        trailingIcon = OxRecipientTextFieldOxRecipientTextFieldClosure4x8x1x1x5(
                            emailAddressWithPhoto,
                            scope,
                            suggestRepository,
                            searchAddressList,
                        ),
                    )
                }
            }
        }
        // trailing runs in this Row's scope, so it can use weight or alignment.
        trailing?.invoke(this)
    }
}

/** Whether [address] belongs to [account]'s organisation, as the contacts manager tells it (true until known). */
@Composable
private fun isInternal(searchContactManager: SearchContactsManager, account: Account?, address: Address): Boolean {
    // The producer starts at true and restarts when account or address changes.
    // searchContactManager is not a key, so a new manager alone does not restart it.
    val internal by produceState(true, account, address) {
        value = OxRecipientTextFieldOxRecipientTextFieldIsInternalClosure4x8x1x1x3x1(searchContactManager, account, address)(this)
    }
    return internal
}

/** A suggestion's name over its address. */
@Composable
internal fun RecipientSuggestion(emailAddressWithPhoto: EmailAddressWithPhoto) {
    // The name line is left out when the name is null or blank. Each line is limited to one line
    // and ends in an ellipsis.
    Column {
        val name = emailAddressWithPhoto.name
        if (!name.isNullOrBlank()) {
            Text(name, style = RendaVanTheme.typography.bodyMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        Text(emailAddressWithPhoto.email, style = RendaVanTheme.typography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}
