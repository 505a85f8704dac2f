/*
 * Sealed list configurations; each variant only forwards account and folder to the base, so the
 * subclass type alone tells them apart.
 */
package so.rework.app.ui.screens.contacts.list

import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.NavigationFolder

sealed class ContactListConfig(val account: Account,
                               val folder: NavigationFolder) {
    /**
     * Variants are plain classes, so two with equal fields are still unequal.
     */
    class OrganizationChart(account: Account,
                            folder: NavigationFolder): ContactListConfig(account, folder)

    class CustomerContacts(account: Account,
                           folder: NavigationFolder): ContactListConfig(account, folder)

    class PersonalContacts(account: Account,
                           folder: NavigationFolder): ContactListConfig(account, folder)
}
