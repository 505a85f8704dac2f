/*
 * Renders the clear and search buttons of the detail option popup, both acting on option state
 * holders owned by the caller. Clear empties the from and to inputs and their chip lists, blanks
 * subject and keyword, and resets the date and read filters to their defaults before calling
 * onClear; searchIn is left unchanged. Search reads every value at click time and passes either an
 * AdvancedSearchOptions or null to onDismissRequest. Because the lambdas read MutableState values
 * only when clicked, they see the latest input without being rebuilt.
 */
package so.rework.app.ui.screens.mail.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.advanced_search_clear
import app.rendavan.desktop.desktop.generated.resources.search

import com.ninefolders.hd3.domain.model.virtual.NavigationFolder

import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.components.buttons.OxPrimaryButton
import so.rework.app.ui.components.buttons.OxSecondaryButton
import so.rework.app.ui.components.chiptextfield.AddressChip
import so.rework.app.ui.components.chiptextfield.core.OxChipTextFieldState
import so.rework.app.ui.model.email.AdvancedSearchOptions
import so.rework.app.ui.model.email.DateFilter
import so.rework.app.ui.model.email.ReadFilter

/**
 * Clear and search buttons of the detail option popup. Clear resets the option state;
 * search passes the current options through [onDismissRequest].
 */
internal class MailSearchDetailOptionPopupMailSearchDetailOptionPopupClosure2x1x1x2x1(
    private val fromChipState: OxChipTextFieldState<AddressChip>,
    private val toChipState: OxChipTextFieldState<AddressChip>,
    private val onClear: () -> Unit,
    private val onDismissRequest: (AdvancedSearchOptions?) -> Unit,
    private val fromInput: MutableState<String>,
    private val toInput: MutableState<String>,
    private val subject: MutableState<String>,
    private val keyword: MutableState<String>,
    private val dateRange: MutableState<DateFilter>,
    private val readFilter: MutableState<ReadFilter>,
    private val searchIn: MutableState<NavigationFolder?>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The lambda is rebuilt only when the chip states or onClear change; the other captured
        // state holders are not keys.
        val onClearClick: () -> Unit = remember(fromChipState, toChipState, onClear) {
            {
                // The typed input and the committed chips are cleared separately, so neither
                // partly typed nor already added addresses survive a clear.
                fromInput.value = ""
                fromChipState.chips = emptyList()
                toInput.value = ""
                toChipState.chips = emptyList()
                subject.value = ""
                keyword.value = ""
                dateRange.value = DateFilter.ANY
                readFilter.value = ReadFilter.ALL
                // onClear runs last, so the caller's callback sees every field here already reset.
                onClear()
            }
        }
        OxSecondaryButton(
            onClick = onClearClick,
            text = stringResource(Res.string.advanced_search_clear),
        )
        val onSearchClick: () -> Unit = remember(fromChipState, toChipState, onDismissRequest) {
            {
                // Both locals read the same searchIn value: the first decides whether any options
                // are built, and both become the first two constructor arguments.
                val folder: NavigationFolder? = searchIn.value
                val folder1: NavigationFolder? = searchIn.value
                // Only committed chips contribute addresses; text still sitting in fromInput or
                // toInput is not included.
                val fromAddresses = fromChipState.chips.map { chip: AddressChip -> chip.address }
                val toAddresses = toChipState.chips.map { chip: AddressChip -> chip.address }
                val subjectText = subject.value
                val keywordText = keyword.value
                val selectedDateRange: DateFilter? = dateRange.value
                val selectedReadFilter: ReadFilter? = readFilter.value
                // If searchIn is null, the result is onDismissRequest(null) whatever the other
                // fields hold; with folder F and subject "abc", it is AdvancedSearchOptions(F, F,
                // subject = "abc", and so on).
                onDismissRequest(
                    folder?.let { AdvancedSearchOptions(
                        it,
                        folder1,
                        from = fromAddresses,
                        to = toAddresses,
                        subject = subjectText,
                        keyword = keywordText,
                        dateFilter = selectedDateRange,
                        readFilter = selectedReadFilter,
                    ) }
                )
            }
        }
        OxPrimaryButton(
            onClick = onSearchClick,
            text = stringResource(Res.string.search),
        )
    }
}
