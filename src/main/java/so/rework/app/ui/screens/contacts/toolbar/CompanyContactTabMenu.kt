/*
 * Supplies the company tab entry for the contacts toolbar, pairing the company-format title string
 * with ContactsTabType.Company through the ContactsTabTypeMenu contract.
 */
package so.rework.app.ui.screens.contacts.toolbar

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.format_company

import org.jetbrains.compose.resources.StringResource

class CompanyContactTabMenu : ContactsTabTypeMenu {
    override val titleResource: StringResource
        get() = Res.string.format_company
    override val tabType: ContactsTabType
        get() = ContactsTabType.Company
}
