/*
 * Groups the search bar's container, button, icon tint, divider and input field colors; @Immutable
 * lets Compose treat instances as stable.
 */
package so.rework.app.ui.screens.base.view

import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class OxSearchBarColors(
    val containerColor: Color,
    val buttonColor: Color,
    val iconTintColor: Color,
    val dividerColor: Color,
    val inputFieldColors: TextFieldColors,
)
