/*
 * Renders the recent-search dropdown of the mail search box as a popup inside an
 * OxDropdownPopupMenuBoxScope. It draws one menu row per SuggestionItem, plus a clear-history row
 * when the query is empty. Selection is not tracked here: the caller passes selectedIndex, and
 * each row compares it with its own position to choose its background and border. Clicks and
 * dismissal go back through onSelectedSuggestionItem, while deleteRecentSearch goes to the row
 * icon closures and clearRecentSearchList goes to the clear row. Every row also owns a
 * BringIntoViewRequester and a one-time LaunchedEffect that is given the live selection state.
 */
package so.rework.app.ui.screens.mail.search

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import org.jetbrains.compose.resources.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties

import com.ninefolders.hd3.domain.model.SuggestionItem

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.search_menu_header_clear
import so.rework.app.data.ServiceLocator
import so.rework.app.extension.conditional
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.components.dropdowns.OxDropdownPopupMenuBoxScope
import so.rework.app.ui.components.dropdowns.toOxMenuItemColors
import so.rework.app.ui.theme.RendaVanIcons
import so.rework.app.ui.theme.RendaVanTheme

/**
 * selectedIndex counts positions in recentSuggestionList, and the value recentSuggestionList.size
 * stands for the clear row; offset is passed unchanged to OxDropdownPopup.
 */
@Composable
fun OxDropdownPopupMenuBoxScope.MailSearchHistoryPopup(
    queryStr: String,
    recentSuggestionList: List<SuggestionItem>,
    selectedIndex: Int,
    onSelectedSuggestionItem: (SuggestionItem?) -> Unit,
    deleteRecentSearch: (Long) -> Unit,
    clearRecentSearchList: () -> Unit,
    offset: DpOffset = DpOffset.Zero,
) {
    // rememberUpdatedState keeps a single State object across recompositions and writes the newest
    // selectedIndex into it, so effects started earlier, which are not restarted, can still read
    // the current value through latestSelectedIndexState.
    val latestSelectedIndexState = rememberUpdatedState(newValue = selectedIndex)
    // This delegated read is used by every row modifier, so each new selectedIndex recomposes the
    // highlight.
    val latestSelectedIndex by latestSelectedIndexState

    // The color is read once here and captured by the border lambdas of every row, including the
    // clear row.
    val selectedItemBorderColor = RendaVanTheme.colorScheme.recipientFocusBorder

    // expanded is fixed to true, so whether the popup shows depends on the caller composing it at
    // all; a dismiss reports null instead of an item.
    OxDropdownPopup(
        expanded = true,
        onDismissRequest = { onSelectedSuggestionItem.invoke(null) },
        modifier = Modifier.exposedDropdownSize(true),
        shape = RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomStart = 8.dp, bottomEnd = 8.dp),
        properties = PopupProperties(
            focusable = false,
        ),
        offset = offset,
    ) {
        // Rows are emitted in list order and index is the list position, so a row that draws
        // nothing still uses up its index.
        recentSuggestionList.forEachIndexed { index, suggestionItem ->
            val bringIntoViewRequester = remember {
                // remember without keys is tied to this call's position in the loop, so each row
                // keeps its requester across recompositions; if items shift, the requester stays
                // with the position, not the item.
                BringIntoViewRequester()
            }
            // Contact suggestions show the keyword's display text with its data as a second line
            // and have no trailing icon; the leading icon comes from the closure built with item.
            if (suggestionItem.onlyContact()) {
                val item = suggestionItem.representItem
                // When representItem is null no row is drawn, yet the LaunchedEffect below still
                // runs for this index, so selectedIndex can point at a position with nothing
                // visible.
                if (item != null) {
                    OxDropdownMenuItem(
                        text = item.keyword.display,
                        secondaryText = item.keyword.data,
                        onClick = { onSelectedSuggestionItem.invoke(suggestionItem) },
                        modifier = Modifier
                            .background(
                                if (latestSelectedIndex == index) Color(0xFFEEF6FF) else RendaVanTheme.colorScheme.dropdownMenuBackground,
                                RoundedCornerShape(8.dp)
                            )
                            .conditional(latestSelectedIndex == index) {
                                // The border is added only for the selected row, and the other
                                // rows get just the background. Example: with selectedIndex 1, row
                                // 1 gets the border and rows 0 and 2 do not.
                                Modifier.border(
                                    BorderStroke(
                                        width = 1.dp,
                                        color = selectedItemBorderColor
                                    ),
                                    shape = RoundedCornerShape(8.dp)
                                )
                            }
                            .bringIntoViewRequester(bringIntoViewRequester),
                        colors = MenuDefaults.toOxMenuItemColors(
                            leadingIconColor = Color(0xFF666666),
                            trailingIconColor = Color(0xFF666666)
                        ),
                        leadingIcon = MailSearchHistoryPopupMailSearchHistoryPopupClosure2x1x3(item)
                    )
                }
            } else if (suggestionItem.onlyKeyWord()) {
                // Keyword-only suggestions show a single line with the history icon; the trailing
                // icon closure receives deleteRecentSearch and this suggestionItem.
                val item = suggestionItem.representItem
                if (item != null) {
                    OxDropdownMenuItem(
                        text = item.keyword.display,
                        onClick = { onSelectedSuggestionItem.invoke(suggestionItem) },
                        modifier = Modifier
                            .background(
                                if (latestSelectedIndex == index) Color(0xFFEEF6FF) else RendaVanTheme.colorScheme.dropdownMenuBackground,
                                RoundedCornerShape(8.dp)
                            )
                            .conditional(latestSelectedIndex == index) {
                                Modifier.border(
                                    BorderStroke(
                                        width = 1.dp,
                                        color = selectedItemBorderColor
                                    ),
                                    shape = RoundedCornerShape(8.dp)
                                )
                            }
                            .bringIntoViewRequester(bringIntoViewRequester),
                        colors = MenuDefaults.toOxMenuItemColors(
                            leadingIconColor = Color(0xFF666666),
                            trailingIconColor = Color(0xFF666666)
                        ),
                        leadingIcon = {
                            Icon(
                                modifier = Modifier.size(24.dp).padding(all = 4.dp),
                                imageVector = RendaVanIcons.history,
                                contentDescription = "",
                                tint = Color(0xFF93989D)
                            )
                        }, trailingIcon = MailSearchHistoryPopupMailSearchHistoryPopupClosure2x1x6(deleteRecentSearch, suggestionItem)
                    )
                }
            } else {
                // Any other suggestion is shown as text from toHistoryValues with the shared
                // stringManager. Unlike the two branches above, it is drawn without checking
                // representItem.
                val text = suggestionItem.toHistoryValues(ServiceLocator.stringManager)
                OxDropdownMenuItem(
                    text = text,
                    onClick = { onSelectedSuggestionItem.invoke(suggestionItem) },
                    modifier = Modifier
                        .background(
                            if (latestSelectedIndex == index) Color(0xFFEEF6FF) else RendaVanTheme.colorScheme.dropdownMenuBackground,
                            RoundedCornerShape(8.dp)
                        )
                        .conditional(latestSelectedIndex == index) {
                            Modifier.border(
                                BorderStroke(
                                    width = 1.dp,
                                    color = selectedItemBorderColor
                                ),
                                shape = RoundedCornerShape(8.dp)
                            )
                        }
                        .bringIntoViewRequester(bringIntoViewRequester),
                    colors = MenuDefaults.toOxMenuItemColors(
                        leadingIconColor = Color(0xFF666666),
                        trailingIconColor = Color(0xFF666666)
                    ),
                    leadingIcon = {
                        Icon(
                            modifier = Modifier.size(24.dp).padding(all = 4.dp),
                            imageVector = RendaVanIcons.history,
                            contentDescription = "",
                            tint = Color(0xFF93989D)
                        )
                    }, trailingIcon = MailSearchHistoryPopupMailSearchHistoryPopupClosure2x1x9(deleteRecentSearch, suggestionItem)
                )
            }
            // Keyed on Unit, this effect starts once when the row enters composition and is not
            // restarted when the selection changes. It receives the State object rather than
            // latestSelectedIndex, so it can read later values.
            LaunchedEffect(Unit, block = MailSearchHistoryPopupMailSearchHistoryPopupClosure2x1x10(latestSelectedIndexState, index, bringIntoViewRequester))
        }

        // The "clear history" entry sits right after the suggestions, at index recentSuggestionList.size
        if (queryStr.isEmpty()) {
            // This requester is remembered after the loop, so its slot is separate from the
            // per-row ones.
            val bringIntoViewRequester = remember {
                BringIntoViewRequester()
            }
            // A click calls clearRecentSearchList directly rather than onSelectedSuggestionItem,
            // so no item is reported for this row.
            OxDropdownMenuItem(
                text = {
                    Text(
                        modifier = Modifier.padding(vertical = 8.dp),
                        text = stringResource(Res.string.search_menu_header_clear),
                        style = TextStyle(
                            color = RendaVanTheme.colorScheme.textDeepBlue,
                            fontFamily = FontFamily.Default,
                            fontWeight = FontWeight(900),
                            letterSpacing = (-0.24).sp
                        ),
                    )
                },
                onClick = clearRecentSearchList,
                modifier
                = Modifier
                    .background(
                        if (latestSelectedIndex == recentSuggestionList.size) Color(0xFFEEF6FF) else RendaVanTheme.colorScheme.dropdownMenuBackground,
                        RoundedCornerShape(8.dp)
                    )
                    .conditional(latestSelectedIndex == recentSuggestionList.size) {
                        // Example: with three suggestions and an empty query, selectedIndex 3
                        // highlights this row; with a non-empty query the row is absent and
                        // selectedIndex 3 highlights nothing.
                        Modifier.border(
                            BorderStroke(
                                width = 1.dp,
                                color = selectedItemBorderColor
                            ),
                            shape = RoundedCornerShape(8.dp)
                        )
                    }
                    .bringIntoViewRequester(bringIntoViewRequester),
                leadingIcon = {
                    Icon(
                        modifier = Modifier
                            .size(24.dp)
                            .padding(all = 4.dp),
                        imageVector = RendaVanIcons.eraser,
                        contentDescription = null,
                        tint = RendaVanTheme.colorScheme.secondaryContent
                    )
                },
            )
            // The effect receives recentSuggestionList instead of an index, which matches the
            // size-based position this row uses for its highlight.
            LaunchedEffect(Unit, block = MailSearchHistoryPopupMailSearchHistoryPopupClosure2x3(latestSelectedIndexState, recentSuggestionList, bringIntoViewRequester))
        }
    }
}
