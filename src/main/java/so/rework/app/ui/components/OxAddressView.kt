/*
 * Lays out a title followed by a flowing run of clickable address labels. The labels either stay
 * on one line with a count button, or spread over as many rows as needed. OxAddressView
 * subcomposes the title, a less button, a more button and one DataItem per address. It sizes each
 * address by its max intrinsic size through calcMeasurableRows, then walks the list, giving each
 * item a location or leaving it null. Expansion and button visibility live in remembered state
 * that the measure pass both reads and writes, so a click on either button flips isExpand and the
 * view is laid out again.
 */
package so.rework.app.ui.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.mail_address_show_more

import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.extension.domain

import org.jetbrains.compose.resources.stringResource

import so.rework.app.extension.handOnHover
import so.rework.app.extension.safeName
import so.rework.app.ui.theme.RendaVanTheme
import so.rework.app.ui.utils.highlightWords

@Composable
fun OxAddressView(
    modifier: Modifier = Modifier,
    accountDomain: String,
    title: String,
    data: List<Address>? = emptyList(),
    onAddressClick: (Address) -> Unit,
    searchString: String? = null,
) {
    // Number of addresses hidden behind the more button. It is written in the collapsed branch of
    // the measure loop and read by MoreButton's label. The MORE slot is subcomposed before the
    // loop runs, so the label shows the value left by the previous pass, and writing the state
    // invalidates that slot.
    var goneCount by remember {
        mutableStateOf(0)
    }
    // True after the more button is clicked. It decides whether the loop below wraps labels onto
    // new rows or stops at the first label that overflows the line.
    val isExpand = remember {
        mutableStateOf(false)
    }
    // visibleMore and visibleLess are decided during measurement and read at placement. At most
    // one of the two buttons is placed, and less wins if both are set.
    val visibleMore = remember {
        mutableStateOf(false)
    }
    val visibleLess = remember {
        mutableStateOf(false)
    }

    // Row height shared by every label and both buttons, taken from the measured title so all
    // items line up. It must be assigned before the LESS, MORE and MAIN slots are subcomposed,
    // because their lambdas capture it.
    var itemHeight = 0

    SubcomposeLayout(modifier) { constraints ->
        val measuredTitle =
            subcompose(SlotsEnum.TITLE) { TitleItem(title) }.first().measure(constraints)

        itemHeight = measuredTitle.height
        val measuredLess =
            subcompose(SlotsEnum.LESS) {
                LessButton(itemHeight) {
                    isExpand.value = false
                    visibleLess.value = false
                }
            }.first()
                .measure(constraints)
        val measuredMore =
            subcompose(SlotsEnum.MORE) {
                MoreButton(itemHeight, goneCount) {
                    isExpand.value = true
                    visibleMore.value = false
                }
            }.first()
                .measure(constraints)
        // Each address becomes one button, and only the last one has no trailing separator. A null
        // data list yields no items, so only the title is placed.
        val measurableItems =
            subcompose(SlotsEnum.MAIN) {
                data?.forEachIndexed { index, address ->
                    DataItem(
                        accountDomain, itemHeight, address, index == data.lastIndex, onAddressClick, searchString
                    )
                }
            }
        var yPos = 0
        var xPos = 0
        var parentHeight = 0

        // The first label starts to the right of the title, so the cursor begins at the title's
        // width.
        xPos = measuredTitle.width

        // Store a list of MeasurableAndSize in our own data structure
        val measurableList = calcMeasurableRows(measurableItems, constraints)
        for ((index, item) in measurableList.withIndex()) {

            // True when this item plus one gap would run past the right edge from the current
            // cursor.
            val lineFeed = constraints.maxWidth < xPos + HorizontalSpacing.roundToPx() + item.size.width

            // The first label is always placed on the title's line, even when it is too wide.
            // Placement later narrows it to the width left after the title.
            if(index == 0) {
                item.location = IntOffset(measuredTitle.width + HorizontalSpacing.roundToPx(), yPos)
                xPos += item.size.width
                continue
            } else {
                // Expanded mode: a label that does not fit starts a new row at x 0, one item
                // height plus VerticalSpacing lower.
                if(isExpand.value) {
                    if(lineFeed) {
                        yPos += VerticalSpacing.roundToPx() + item.size.height
                        xPos = 0
                        item.location = IntOffset(xPos, yPos)
                        xPos += item.size.width
                    } else {
                        if(xPos > measuredTitle.width) {
                            xPos += HorizontalSpacing.roundToPx()
                        }
                        item.location = IntOffset(xPos, yPos)
                        xPos += item.size.width
                    }
                } else {
                    // Collapsed mode stops at the first overflowing label, hides it and everything
                    // after it, and shows the more button in their place. Example with 4px
                    // spacing, maxWidth 300, a 60px title, labels 100, 90 and 80 wide, and a 50px
                    // more button. Item 0 sits at x 64 and the cursor reaches 160. Item 1 sits at
                    // 164 and the cursor reaches 254. Item 2 overflows, and 254+4+50 exceeds 300,
                    // so item 1 is hidden too, the cursor drops to 156 and goneCount becomes 2.
                    if(lineFeed) {
                        if(constraints.maxWidth < xPos + HorizontalSpacing.roundToPx() + measuredMore.width) {
                            // Hide the previous item too so the more button fits
                            val preItem = measurableList[index - 1]
                            preItem.location = null
                            xPos -= preItem.size.width + (HorizontalSpacing.roundToPx() * 2)
                            goneCount = measurableList.size - index + 1
                        } else {
                            goneCount = measurableList.size - index
                        }
                        visibleMore.value = true
                        break
                    } else {
                        if(xPos >= measuredTitle.width) {
                            xPos += HorizontalSpacing.roundToPx()
                        }

                        item.location = IntOffset(xPos, yPos)
                        // For the last label the cursor is not advanced. The more button is
                        // requested only when this label would run past the right edge.
                        if (index == measurableList.lastIndex) {
                            visibleMore.value =
                                !(constraints.maxWidth >= xPos + item.size.width)
                        } else {
                            xPos += item.size.width
                        }
                    }
                }
            }
            // Bottom of the current row. Index 0 skips this line through continue.
            parentHeight = yPos + (item.size.height)
        }

        // Height of one row, used when collapsed and when the less button needs a row of its own.
        val itemMaxHeight = measurableList.maxOfOrNull { it.size.height } ?: 0
        if(isExpand.value) {
            // A single row needs no less button. When the button does not fit after the last
            // label, it moves to the start of a new row, and the view grows by one row plus
            // VerticalSpacing.
            if(yPos == 0) {
                visibleLess.value = false
            } else {
                visibleLess.value = true
                if(constraints.maxWidth < xPos + HorizontalSpacing.roundToPx() +  measuredLess.width) {
                    xPos = 0
                    parentHeight += VerticalSpacing.roundToPx() + itemMaxHeight
                    yPos = parentHeight - itemMaxHeight
                }
            }
        } else {
            parentHeight = itemMaxHeight
        }
        // The view always claims the full available width, and it draws only the placed items and
        // at most one button.
        layout(width = constraints.maxWidth, height = parentHeight) {
            measuredTitle.placeRelative(0, 0)

            // Items whose location stayed null are neither measured nor placed. These are the
            // items after the collapse point and the one hidden to make room for the more button.
            measurableList.forEachIndexed { index, item ->
                item.location?.let {
                    val maxWidth = if (index == 0) {
                        // 첫번째인 경우는 타이틀사이즈만큼 제외
                        constraints.maxWidth - measuredTitle.width
                    } else {
                        constraints.maxWidth
                    }
                    // A label wider than its available space is measured with a narrowed max
                    // width, so its text ellipsizes instead of overflowing.
                    if (item.size.width > maxWidth) {
                        val overItemConstraints = constraints.copy(
                            maxWidth = maxWidth
                        )
                        item.measurable.measure(overItemConstraints)
                            .placeRelative(it)
                    } else {
                        item.measurable.measure(constraints).placeRelative(it)
                    }
                }
            }
            if(visibleLess.value) {
                // The less button sits after the cursor with one gap, or flush left when it was
                // moved to a new row.
                measuredLess.placeRelative(IntOffset(xPos + if(xPos == 0) 0 else HorizontalSpacing.roundToPx(), yPos))
            } else if(visibleMore.value) {
                measuredMore.placeRelative(IntOffset(xPos + HorizontalSpacing.roundToPx(), yPos))
            }
        }
    }
}

// Measurable with its intrinsic size and the location assigned during layout
class MeasurableAndSize(
    val measurable: Measurable,
    val size: IntSize,
    var location: IntOffset? = null
)

/**
 * Pairs each measurable with its max intrinsic size, in input order and with no location yet. The
 * loop in OxAddressView fills in the locations.
 */
private fun calcMeasurableRows(measurableItems: List<Measurable>, constraints: Constraints): List<MeasurableAndSize> {
    val preCalcItems = mutableListOf<MeasurableAndSize>()
    measurableItems.forEach { measurable ->
        val size = calcMaxIntrinsicSize(measurable, constraints)
        preCalcItems.add(MeasurableAndSize(measurable, size))
    }
    return preCalcItems.toList()
}

@Composable
private fun TitleItem(title: String) {
    Text(
        text = title,
        modifier = Modifier,
        maxLines = 1,
        style = RendaVanTheme.typography.bodyMedium,
    )
}

@Composable
private fun DataItem(
    accountDomain: String,
    height: Int,
    address: Address,
    isLastIdx: Boolean,
    onAddressClick: (Address) -> Unit,
    searchString: String?
) {
    TextButton(
        onClick = {
            onAddressClick(address)
        },
        modifier = with(LocalDensity.current) {
            // The row height arrives in pixels and is converted to dp with the current density, so
            // every label matches the title's height.
            Modifier.height(height.toDp())
                .widthIn(min = 0.dp)
                .handOnHover()
        },
        contentPadding = PaddingValues(horizontal = 5.dp, vertical = 0.dp)
    ) {
        // Addresses in the account's own domain show only a name, and all others show the header
        // form of the address.
        val contentTitle = if(address.address.domain == accountDomain) {
            address.safeName()
        } else {
            address.toHeader(false)
        }
        // Every label except the last ends with a semicolon, and the parts matching searchString
        // are highlighted.
        Text(
            text = (if(isLastIdx) contentTitle else "$contentTitle;").highlightWords(
                searchString
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = RendaVanTheme.typography.bodyMedium.copy(
                color = RendaVanTheme.colorScheme.font262626
            ),
        )
    }
}

/**
 * Collapsed-mode button whose label formats goneCount into the show-more string. Clicking it
 * expands the view.
 */
@Composable
private fun MoreButton(height: Int, goneCount: Int, onMore: () -> Unit) {
    TextButton(
        onClick = onMore,
        modifier = with(LocalDensity.current) {
            Modifier.height(height.toDp())
                .widthIn(min = 0.dp)
                .handOnHover()
        },
        contentPadding = PaddingValues(horizontal = 5.dp, vertical = 0.dp)
    ) {
        Text(
            text = stringResource(resource = Res.string.mail_address_show_more, goneCount),
            overflow = TextOverflow.Visible,
            maxLines = 1,
            style = RendaVanTheme.typography.bodyMedium.copy(
                color = RendaVanTheme.colorScheme.font265388
            ),
        )
    }
}

/**
 * Expanded-mode button that draws the ExpandLess icon rotated 270 degrees. Clicking it collapses
 * the view back to one line.
 */
@Composable
private fun LessButton(height: Int, onLess: () -> Unit) {
    TextButton(
        onClick = onLess,
        modifier = with(LocalDensity.current) {
            Modifier.height(height.toDp())
                .widthIn(min = 0.dp)
                .handOnHover()
        },
        contentPadding = PaddingValues(horizontal = 5.dp, vertical = 0.dp),
        content = {
            Icon(
                Icons.Default.ExpandLess,
                modifier = Modifier.rotate(270f).size(20.dp),
                tint = Color(0xFF262626),
                contentDescription = ""
            )
        }
    )
}

/**
 * Max intrinsic width is queried for the available height, and max intrinsic height for the
 * available width. These sizes drive the wrapping decisions without a real measure, because each
 * measurable is measured only once, at placement.
 */
private fun calcMaxIntrinsicSize(measurable: Measurable, constraints: Constraints): IntSize {
    val width = measurable.maxIntrinsicWidth(constraints.maxHeight)
    val height = measurable.maxIntrinsicHeight(constraints.maxWidth)
    return IntSize(width, height)
}

/**
 * Gap between neighbouring labels and between the title and the first label, converted to pixels
 * inside the layout scope.
 */
private val HorizontalSpacing: Dp = 4.dp
private val VerticalSpacing: Dp = 4.dp
