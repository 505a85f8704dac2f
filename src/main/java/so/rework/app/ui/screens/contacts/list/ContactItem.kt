/*
 * Lets a list entry report its folder, contact category and a nullable key.
 */
package so.rework.app.ui.screens.contacts.list

import com.ninefolders.hd3.domain.model.virtual.NavigationFolder

interface ContactItem {
    fun itemFolder(): NavigationFolder

    fun itemContactType(): ContactItemType

    fun itemKey(): String?
}
