/*
 * Two chip kinds for the chip text field. One carries an Address and a background color choice
 * that defaults to Normal. The other carries a search value with its syntax type.
 */
package so.rework.app.ui.components.chiptextfield

import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.model.search.SearchSyntaxType

import so.rework.app.ui.components.chiptextfield.core.OxChip
import so.rework.app.ui.components.chiptextfield.core.OxChipBgColor

data class AddressChip(
    override val text: String,
    val address: Address,
    val bgColor: OxChipBgColor = OxChipBgColor.Normal,
) : OxChip

data class SearchChip(
    override val text: String,
    val data: String,
    val syntaxType: SearchSyntaxType,
) : OxChip
