package so.rework.app.ui.screens.mail.search

import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.MenuItemColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.ninefolders.hd3.domain.manager.StringManager
import com.ninefolders.hd3.domain.model.SuggestionItem
import com.ninefolders.hd3.domain.model.search.SearchSyntaxType
import so.rework.app.ui.theme.RendaVanTheme
import so.rework.app.ui.theme.colors.ExtendedColors

/** A recent search as one line: "from:a@b.c subject:hello words". */
internal fun SuggestionItem.toHistoryValues(@Suppress("UNUSED_PARAMETER") stringManager: StringManager): String =
    items.joinToString(" ") { item ->
        val value = item.keyword.display.ifBlank { item.keyword.data }
        // An Unset item is shown bare. Any other type puts its prefix before the value. A blank
        // display text falls back to the raw data.
        if (item.type == SearchSyntaxType.Unset) value else item.type.prefix + value
    }

/** Menu item colours with their own icon tints. */
@Composable
internal fun MenuDefaults.toOxMenuItemColors(leadingIconColor: Color, trailingIconColor: Color): MenuItemColors =
    itemColors(
        textColor = RendaVanTheme.colorScheme.font262626,
        leadingIconColor = leadingIconColor,
        trailingIconColor = trailingIconColor,
    )

/** The grey of secondary icons in the search popups. */
internal val ExtendedColors.secondaryContent: Color get() = Color(0xFF93989D)

/** The dark blue of the popup's action text. */
internal val ExtendedColors.textDeepBlue: Color get() = Color(0xFF1D3A8A)

/** Width bounds of the search bar's folder picker. */
internal val so.rework.app.ui.screens.base.view.OxSearchBarDefaults.folderPickerMinWidth: androidx.compose.ui.unit.Dp
    get() = androidx.compose.ui.unit.Dp(90f)

/**
 * With the minimum above, the folder picker stays between 90 and 200 dp wide.
 */
internal val so.rework.app.ui.screens.base.view.OxSearchBarDefaults.folderPickerMaxWidth: androidx.compose.ui.unit.Dp
    get() = androidx.compose.ui.unit.Dp(200f)
