/*
 * Shows the detailed search options in a popup below the search bar. Every field is seeded once
 * from `state.searchOption` and then kept in remembered local state. The bottom Row hands all of
 * that state to a closure, which reports a non-null result to `onSearch` and a null result as a
 * dismiss. `AddressField` turns typed text into address chips in the `from` and `to` chip states
 * that the same closure reads. Clear goes straight to `onClear`.
 */
package so.rework.app.ui.screens.mail.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.keyword
import app.rendavan.desktop.desktop.generated.resources.read
import app.rendavan.desktop.desktop.generated.resources.subject
import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.model.virtual.NavigationFolder
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.components.chiptextfield.AddressChip
import so.rework.app.ui.components.chiptextfield.core.OxChipTextFieldState
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.model.email.DateFilter
import so.rework.app.ui.model.email.ReadFilter
import so.rework.app.ui.theme.RendaVanTheme

/**
 * The detailed search options under the search bar: the folder to search in, senders, recipients, subject, words,
 * date range and read state, filled from the bar's current options. Clear empties them ([onClear]); Search hands
 * them to [onSearch].
 */
@Composable
fun MailSearchDetailOptionPopup(
    state: SearchState.MailSearchState,
    onDismiss: () -> Unit,
    onClear: () -> Unit,
    onSearch: (so.rework.app.ui.model.email.AdvancedSearchOptions) -> Unit,
) {
    // Each state below is remembered without a key. While the popup stays composed, later changes
    // to `state.searchOption` don't reach the fields; only a fresh composition re-reads them.
    val option = state.searchOption
    val searchIn = remember { mutableStateOf<NavigationFolder?>(option.folder) }
    val showSearchIn = remember { mutableStateOf(false) }
    val fromChipState = remember { OxChipTextFieldState(option.from.map { AddressChip(it.name ?: it.address, it) }) }
    val toChipState = remember { OxChipTextFieldState(option.to.map { AddressChip(it.name ?: it.address, it) }) }
    val fromInput = remember { mutableStateOf("") }
    val toInput = remember { mutableStateOf("") }
    val subject = remember { mutableStateOf(option.subject.orEmpty()) }
    val keyword = remember { mutableStateOf(option.keyword.orEmpty()) }
    val dateRange = remember { mutableStateOf(option.dateFilter ?: DateFilter.ANY) }
    val showDateRange = remember { mutableStateOf(false) }
    val readFilter = remember { mutableStateOf(option.readFilter ?: ReadFilter.ALL) }
    val showRead = remember { mutableStateOf(false) }

    // The `IntOffset` is in pixels: the popup sits at the top end, 48 px down. `focusable = true`
    // lets the text fields take keyboard input, and a click outside calls `onDismiss`.
    Popup(
        alignment = Alignment.TopEnd,
        offset = IntOffset(0, 48),
        onDismissRequest = onDismiss,
        properties = PopupProperties(focusable = true),
    ) {
        Surface(shape = RoundedCornerShape(8.dp), color = RendaVanTheme.colorScheme.dropdownMenuBackground, shadowElevation = 8.dp) {
            Column(modifier = Modifier.width(420.dp).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The folder picker opens and closes through `showSearchIn`. Its content closure
                // gets the selected folder state and both folder lists from `state`.
                ExposedDropdownMenuBox(
                    expanded = showSearchIn.value,
                    onExpandedChange = { showSearchIn.value = it },
                    content = MailSearchDetailOptionPopupMailSearchDetailOptionPopupClosure2x1x1x1x1x4(
                        searchIn, showSearchIn, state.folderList, state.favoriteList,
                    ),
                )
                // Each address field keeps its own pending input, so half-typed text in From is
                // not mixed with To.
                AddressField("From", fromChipState, fromInput)
                AddressField("To", toChipState, toInput)
                OutlinedTextField(subject.value, { subject.value = it }, Modifier.fillMaxWidth(), singleLine = true, label = { Text(stringResource(Res.string.subject)) })
                OutlinedTextField(keyword.value, { keyword.value = it }, Modifier.fillMaxWidth(), singleLine = true, label = { Text(stringResource(Res.string.keyword)) })
                ExposedDropdownMenuBox(
                    expanded = showDateRange.value,
                    onExpandedChange = { showDateRange.value = it },
                    content = MailSearchDetailOptionPopupMailSearchDetailOptionPopupClosure2x1x1x1x1x13(dateRange, showDateRange),
                )
                Text(stringResource(Res.string.read), style = RendaVanTheme.typography.bodySmall)
                ExposedDropdownMenuBox(
                    expanded = showRead.value,
                    onExpandedChange = { showRead.value = it },
                    content = MailSearchDetailOptionPopupMailSearchDetailOptionPopupClosure2x1x1x1x1x15(readFilter, showRead),
                )
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)) {
                    // This closure receives every field state, `onClear`, and a callback that
                    // turns non-null options into `onSearch` and null into `onDismiss`. It is
                    // invoked right here inside the Row.
                    MailSearchDetailOptionPopupMailSearchDetailOptionPopupClosure2x1x1x2x1(
                        fromChipState,
                        toChipState,
                        onClear,
                        { options ->
                            if (options != null) onSearch(options) else onDismiss()
                        },
                        fromInput,
                        toInput,
                        subject,
                        keyword,
                        dateRange,
                        readFilter,
                        searchIn,
                    ).invoke()
                }
            }
        }
    }
}

/** Addresses typed one by one: Enter (or leaving the field) turns the text into a chip; a click on a chip drops it. */
@Composable
private fun AddressField(label: String, chipState: OxChipTextFieldState<AddressChip>, input: androidx.compose.runtime.MutableState<String>) {
    fun commit() {
        val text = input.value.trim()
        if (text.isNotEmpty()) {
            chipState.addChip(AddressChip(text, Address(null, text)))
            input.value = ""
        }
    }
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Chips are drawn before the text field in one row; clicking a chip removes it from
        // `chipState`.
        chipState.chips.forEach { chip ->
            androidx.compose.material3.InputChip(
                selected = false,
                onClick = { chipState.removeChip(chip) },
                label = { Text(chip.text, maxLines = 1) },
                modifier = Modifier.padding(end = 4.dp),
            )
        }
        // Only the last typed character is checked. A trailing comma or newline is dropped and the
        // rest is committed, so pasting "a,b," gives one chip "a,b". Any keyboard action also
        // commits.
        OutlinedTextField(
            value = input.value,
            onValueChange = { text ->
                if (text.endsWith("\n") || text.endsWith(",")) {
                    input.value = text.dropLast(1)
                    commit()
                } else {
                    input.value = text
                }
            },
            modifier = Modifier.weight(1f),
            singleLine = true,
            label = { Text(label) },
            keyboardActions = androidx.compose.foundation.text.KeyboardActions(onAny = { commit() }),
        )
    }
}
