/*
 * Draws a tune icon button. Its click starts a coroutine in the caller's scope that runs
 * MailSearchBarViewDetailSettingButtonClosure1x1 with the component, the given search state, the
 * chips, the query text and openDetailSetting.
 */
package so.rework.app.ui.screens.mail.search

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import so.rework.app.ui.components.chiptextfield.SearchChip
import so.rework.app.ui.components.chiptextfield.core.OxChipTextFieldState
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.screens.mail.MailPaneComponent

/** The button at the end of the search bar that opens the advanced search options. */
@Composable
internal fun DetailSettingButton(
    scope: CoroutineScope,
    component: MailPaneComponent,
    searchState: SearchState.MailSearchState,
    chipState: OxChipTextFieldState<SearchChip>,
    queryStr: String,
    openDetailSetting: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The click handler itself does not suspend. The work runs in the launched coroutine, so it is
    // cancelled along with scope.
    IconButton(
        modifier = modifier,
        onClick = {
            scope.launch(
                block = MailSearchBarViewDetailSettingButtonClosure1x1(
                    component, searchState, chipState, queryStr, openDetailSetting,
                )
            )
        },
    ) {
        Icon(Icons.Filled.Tune, contentDescription = null)
    }
}
