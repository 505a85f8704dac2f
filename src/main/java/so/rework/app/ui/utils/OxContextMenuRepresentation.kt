/*
 * Context-menu look that keeps the default desktop menu behaviour but draws it with the theme's
 * dropdown background, the main text colour and a fixed hover colour, all read once when an
 * instance is built.
 */
package so.rework.app.ui.utils

import androidx.compose.foundation.ContextMenuRepresentation
import androidx.compose.foundation.DefaultContextMenuRepresentation
import androidx.compose.ui.graphics.Color

import so.rework.app.ui.theme.RendaVanTheme

class OxContextMenuRepresentation : ContextMenuRepresentation by DefaultContextMenuRepresentation(
    backgroundColor = RendaVanTheme.colorScheme.dropdownMenuBackground,
    textColor = RendaVanTheme.colorScheme.font262626,
    itemHoverColor = Color(0xFFEEF6FF),
)
