/*
 * Builds the trailing action area of the mail search bar: a detail-setting button rendered with
 * the minimum interactive size lowered to 32.dp. The button gets the search scope, component,
 * search state and chip state, plus the current query text. Opening the detail setting flips the
 * shared searchSetupEvent flag, which other code observes.
 */
package so.rework.app.ui.screens.mail.search

import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.components.chiptextfield.SearchChip
import so.rework.app.ui.components.chiptextfield.core.OxChipTextFieldState
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.screens.mail.MailPaneComponent

internal class MailSearchBarViewMailSearchBarViewClosure1x1x5x3(
    private val scope: CoroutineScope,
    private val component: MailPaneComponent,
    private val searchState: SearchState.MailSearchState,
    private val chipState: OxChipTextFieldState<SearchChip>,
    private val queryStr: MutableState<String>,
    private val searchSetupEvent: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        CompositionLocalProvider(
            LocalMinimumInteractiveComponentSize provides 32.dp
        ) {
            DetailSettingButton(
                scope = scope,
                component = component,
                searchState = searchState,
                chipState = chipState,
                queryStr = queryStr.value,
                openDetailSetting = remember {
                    {
                        searchSetupEvent.value = !searchSetupEvent.value
                    }
                }
            )
        }
    }

}
