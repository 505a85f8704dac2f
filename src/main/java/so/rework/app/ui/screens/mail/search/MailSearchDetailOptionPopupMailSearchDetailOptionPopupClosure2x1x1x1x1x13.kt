/*
 * Draws a date-range picker inside an exposed dropdown box. An outlined button shows the chosen
 * DateFilter's name and a chevron, and a menu lists every DateFilter entry. The caller supplies
 * two MutableState holders. The chosen filter is read for the label and written when an entry is
 * picked. The open flag drives both the chevron angle and the menu's expanded state. This code
 * only ever sets that flag to false, so opening the menu is left to the code around it.
 */
package so.rework.app.ui.screens.mail.search

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chevron_down

import org.jetbrains.compose.resources.painterResource

import so.rework.app.extension.toDisplayName
import so.rework.app.ui.components.buttons.OxOutlinedButton
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.model.email.DateFilter
import so.rework.app.ui.theme.RendaVanTheme

/**
 * Both states belong to the caller and are read during composition, so writes from the menu
 * recompose this content and anything else that reads them.
 */
internal class MailSearchDetailOptionPopupMailSearchDetailOptionPopupClosure2x1x1x1x1x13(
    private val dateRangeDelegate: MutableState<DateFilter>,
    private val showDateRangeDelegate: MutableState<Boolean>,
) : @Composable (ExposedDropdownMenuBoxScope) -> Unit {

    @Composable
    override fun invoke(scope: ExposedDropdownMenuBoxScope) {
        with(scope) {
            // Full width applies to the anchor button only, while the menu takes its width from
            // exposedDropdownSize.
            val textFieldWidth = Modifier.fillMaxWidth()

            // The click handler is empty, so tapping the button changes neither state here.
            OxOutlinedButton(
                onClick = {},
                modifier = textFieldWidth.menuAnchor(),
                content = {
                    val dateRange = dateRangeDelegate.value

                    Text(
                        text = dateRange.toDisplayName(),
                        modifier = Modifier.weight(1f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = RendaVanTheme.typography.dropdownItem
                    )

                    Spacer(Modifier.width(8.dp))

                    // The chevron points up while the menu is open.
                    Icon(
                        painter = painterResource(Res.drawable.chevron_down),
                        contentDescription = null,
                        modifier = Modifier
                            .rotate(
                                if (showDateRangeDelegate.value) {
                                    180f
                                } else {
                                    0f
                                }
                            )
                            .size(24.dp),
                        tint = Color(0xFF90969F)
                    )
                }
            )

            // Menu visibility follows the shared open flag directly, so setting it false anywhere
            // hides the menu on the next recomposition.
            OxDropdownMenu(
                expanded = showDateRangeDelegate.value,
                onDismissRequest = remember {
                    {
                        showDateRangeDelegate.value = false
                    }
                },
                modifier = Modifier.exposedDropdownSize(),
                content = {
                    DateFilter.entries.forEach { dateRange ->
                        val displayName = dateRange.toDisplayName()
                        // Keyed on the entry, so each item keeps one stable lambda across
                        // recompositions that captures its own filter value.
                        val onClick = remember(dateRange) {
                            {
                                dateRangeDelegate.value = dateRange
                                // Closing after the write means a pick both updates the button
                                // label and hides the menu.
                                showDateRangeDelegate.value = false
                            }
                        }

                        OxDropdownMenuItem(
                            text = displayName,
                            onClick = onClick,
                        )
                    }
                },
            )
        }
    }
}
