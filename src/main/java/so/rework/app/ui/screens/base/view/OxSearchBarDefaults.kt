/*
 * Holds shared defaults for the search bar: a builder for a themed colour set, plus a fixed delay
 * constant and size constants in dp.
 */
package so.rework.app.ui.screens.base.view

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import so.rework.app.ui.theme.RendaVanTheme

/**
 * Contains default values used by the [OxSearchBar].
 */
@OptIn(ExperimentalMaterial3Api::class)
object OxSearchBarDefaults {

    /**
     * Each default colour is read from the RendaVanTheme colour scheme at call time, so this must
     * be called from a composable. The five values are passed by position, so their order must
     * match the OxSearchBarColors constructor.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun colors(
        containerColor: Color = RendaVanTheme.colorScheme.mainSideBackground,
        buttonColor: Color = RendaVanTheme.colorScheme.searchBarButton,
        iconTintColor: Color = RendaVanTheme.colorScheme.searchBarIconTint,
        dividerColor: Color = RendaVanTheme.colorScheme.searchBarDivider,
        inputFieldColors: TextFieldColors = SearchBarDefaults.inputFieldColors(),
    ): OxSearchBarColors = OxSearchBarColors(
        containerColor,
        buttonColor,
        iconTintColor,
        dividerColor,
        inputFieldColors
    )

    const val AnimationDelayMillis = 100L

    val containerHeight = 40.dp
    /**
     * Each min and max pair gives lower and upper width bounds, for example 90 to 160 dp for the
     * folder picker.
     */
    val FolderPickerMinWidth = 90.dp
    val FolderPickerMaxWidth = 160.dp
    val InputFieldMinWidth = 360.dp
    val InputFieldMaxWidth = 520.dp
    val SearchButtonWidth = 40.dp

}
