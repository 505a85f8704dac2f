/*
 * Renders the body of an exposed dropdown that lets the user pick the separator style for replies
 * and forwards. The outlined button acts as the menu anchor: it shows the label of the option
 * passed in and a chevron that follows the open state. The menu lists every ComposeSeparatorOption
 * entry in declaration order, each with a divider preview. One caller-owned MutableState<Boolean>
 * is shared by the anchor, the menu and each item: it sets the chevron's rotation and whether the
 * menu is open, and dismissing or choosing an item sets it to false.
 */
package so.rework.app.ui.screens.settings.email

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.HorizontalDivider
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
import org.jetbrains.compose.resources.painterResource

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chevron_down

import com.ninefolders.hd3.domain.model.ComposeSeparatorOption

import so.rework.app.extension.toDisplayName
import so.rework.app.ui.components.buttons.OxOutlinedButton
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.theme.RendaVanTheme

/**
 * The label comes from separatorOption, which is fixed when the object is built, so the anchor
 * shows a new choice only after the caller builds a new instance with it. The caller owns
 * showSeparatorOptionDelegate, and this class writes it back. A choice goes out only through
 * component.updateSeparatorOption.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class EmailRepliesForwardsViewRepliesForwardsViewClosure1x3(
    private val separatorOption: ComposeSeparatorOption,
    private val showSeparatorOptionDelegate: MutableState<Boolean>,
    private val component: EmailRepliesForwardsComponent,
) : @Composable (ExposedDropdownMenuBoxScope) -> Unit {

    @Composable
    override fun invoke(scope: ExposedDropdownMenuBoxScope) {
        // Running in the scope is needed because menuAnchor and exposedDropdownSize are members of
        // ExposedDropdownMenuBoxScope and resolve only inside it.
        with(scope) {
            // Weight 1f lets the label take whatever width is left after the 8dp spacer and the
            // 24dp chevron, so a long name is cut to one ellipsized line. The chevron turns 180
            // degrees while the shared flag is true, so it points up only when the menu is open.
            OxOutlinedButton(
                onClick = {},
                modifier = Modifier.fillMaxWidth().menuAnchor(),
                content = {
                    Text(
                        text = separatorOption.toDisplayName(),
                        modifier = Modifier.weight(1f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = RendaVanTheme.typography.dropdownItem
                    )

                    Spacer(modifier = Modifier.width(8.dp))

                    Icon(
                        painter = painterResource(Res.drawable.chevron_down),
                        contentDescription = null,
                        modifier = Modifier
                            .rotate(if (showSeparatorOptionDelegate.value) 180f else 0f)
                            .size(24.dp),
                        tint = Color(0xFF90969F),
                    )
                },
            )

            // The menu reads the same flag as the chevron, so both always change together.
            // exposedDropdownSize makes the menu match the anchor's width. Clicking an item first
            // passes that option to the component and then closes the menu.
            OxDropdownMenu(
                expanded = showSeparatorOptionDelegate.value,
                onDismissRequest = remember {
                    {
                        // Dismissing only closes the menu and leaves the chosen option as it was.
                        // Because of remember, this lambda is made on the first composition and
                        // reused after that.
                        showSeparatorOptionDelegate.value = false
                    }
                },
                modifier = Modifier.exposedDropdownSize(),
                content = {
                    val separatorOptions = ComposeSeparatorOption.entries

                    separatorOptions.forEach { option ->
                        OxDropdownMenuItem(
                            text = option.toDisplayName(),
                            onClick = {
                                component.updateSeparatorOption(option)
                                showSeparatorOptionDelegate.value = false
                            },
                            // Preview of the separator style this entry selects
                            trailingIcon = {
                                when (option) {
                                    // Each entry draws a 150dp-wide divider, so the previews line
                                    // up in one column. This entry and Separator2Px both use
                                    // separatorDefault and differ only in thickness, 1dp here and
                                    // 2dp there.
                                    ComposeSeparatorOption.Separator1Px -> {
                                        HorizontalDivider(
                                            modifier = Modifier
                                                .height(1.dp)
                                                .width(150.dp),
                                            thickness = 1.dp,
                                            color = RendaVanTheme.colorScheme.separatorDefault,
                                        )
                                    }
                                    ComposeSeparatorOption.Separator2Px -> {
                                        HorizontalDivider(
                                            modifier = Modifier
                                                .height(1.dp)
                                                .width(150.dp),
                                            thickness = 2.dp,
                                            color = RendaVanTheme.colorScheme.separatorDefault,
                                        )
                                    }
                                    // This entry has the same 1dp line as Separator1Px, but it
                                    // takes its color from separatorOutlook2016 in the theme.
                                    ComposeSeparatorOption.SeparatorOutlook2016 -> {
                                        HorizontalDivider(
                                            modifier = Modifier
                                                .height(1.dp)
                                                .width(150.dp),
                                            thickness = 1.dp,
                                            color = RendaVanTheme.colorScheme.separatorOutlook2016,
                                        )
                                    }
                                    // Same shape as the entry above, drawn in the theme's
                                    // separatorOutlook2010 color.
                                    ComposeSeparatorOption.SeparatorOutlook2010 -> {
                                        HorizontalDivider(
                                            modifier = Modifier
                                                .height(1.dp)
                                                .width(150.dp),
                                            thickness = 1.dp,
                                            color = RendaVanTheme.colorScheme.separatorOutlook2010,
                                        )
                                    }
                                    // The transparent divider keeps the same trailing slot size as
                                    // the other entries but shows no line. Thickness is left at
                                    // the library default.
                                    ComposeSeparatorOption.SeparatorNone -> {
                                        HorizontalDivider(
                                            modifier = Modifier
                                                .height(1.dp)
                                                .width(150.dp),
                                            color = Color.Transparent
                                        )
                                    }
                                }
                            }
                        )
                    }
                }
            )
        }
    }
}
