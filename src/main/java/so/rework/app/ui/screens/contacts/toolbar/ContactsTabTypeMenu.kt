/*
 * Pairs a contacts tab type with the string resource for its title.
 */
package so.rework.app.ui.screens.contacts.toolbar

import org.jetbrains.compose.resources.StringResource

interface ContactsTabTypeMenu {
    val titleResource: StringResource
    val tabType: ContactsTabType
}
