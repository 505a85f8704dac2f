/*
 * Holds the ordered list of contact toolbar actions to render, and keeps fixed preset lists in its
 * companion that can be passed as `menus`. Each preset pairs a ContactToolbarId with an enable
 * flag, so one id set can appear as an enabled or a greyed-out variant. List order is kept as
 * written, so entries appear in the sequence declared here.
 */
package so.rework.app.ui.model.toolbar

/**
 * `menus` is used as given, with no sorting or filtering, so the order and enable state of each
 * entry come straight from the list passed in.
 */
data class ContactToolbarViewData(val menus: List<ContactToolbarAction>) {
    companion object {
        /**
         * Single-entry preset: only New is offered, with no divider and no other actions.
         */
        val organizationChartMenu = listOf(
            ContactToolbarAction(ContactToolbarId.New, true)
        )
        val customerAllContactMenu = listOf(
            ContactToolbarAction(ContactToolbarId.New, true),
            ContactToolbarAction(ContactToolbarId.Divider, true),
            ContactToolbarAction(ContactToolbarId.Delete, true),
            ContactToolbarAction(ContactToolbarId.ImportContacts, true)
        )
        val customerContactMenu = listOf(
            ContactToolbarAction(ContactToolbarId.New, true),
            ContactToolbarAction(ContactToolbarId.Divider, true),
            ContactToolbarAction(ContactToolbarId.Delete, true),
            ContactToolbarAction(ContactToolbarId.ImportContacts, true)
        )
        /**
         * Unlike the customer presets, this one adds SyncNow as a fifth entry and declares its
         * Divider with enable set to false.
         */
        val personalContactMenu = listOf(
            ContactToolbarAction(ContactToolbarId.New, true),
            ContactToolbarAction(ContactToolbarId.Divider, enable = false),
            ContactToolbarAction(ContactToolbarId.Delete, true),
            ContactToolbarAction(ContactToolbarId.ImportContacts, true),
            ContactToolbarAction(ContactToolbarId.SyncNow, true),
        )
        /**
         * Same ids as customerContactMenu, but Delete and the Divider are disabled, while New and
         * ImportContacts stay enabled.
         */
        val customerContactDisabledMenu = listOf(
            ContactToolbarAction(ContactToolbarId.New, true),
            ContactToolbarAction(ContactToolbarId.Divider, enable = false),
            ContactToolbarAction(ContactToolbarId.Delete, enable = false),
            ContactToolbarAction(ContactToolbarId.ImportContacts, true),
        )
        val onlyNewMenu = listOf(
            ContactToolbarAction(ContactToolbarId.New, true),
            ContactToolbarAction(ContactToolbarId.Divider, enable = false),
            ContactToolbarAction(ContactToolbarId.Delete, enable = false),
            ContactToolbarAction(ContactToolbarId.ImportContacts, true),
        )
        /**
         * For deleted customers, ImportContacts is replaced by Restore and More, with all actions
         * enabled except the Divider.
         */
        val customerDeletedMenu = listOf(
            ContactToolbarAction(ContactToolbarId.New, true),
            ContactToolbarAction(ContactToolbarId.Divider, enable = false),
            ContactToolbarAction(ContactToolbarId.Delete, true),
            ContactToolbarAction(ContactToolbarId.Restore, true),
            ContactToolbarAction(ContactToolbarId.More, true),
        )
        /**
         * Disabled counterpart of customerDeletedMenu: same five ids, but every entry except New
         * has enable set to false.
         */
        val customerDeletedDisabledMenu = listOf(
            ContactToolbarAction(ContactToolbarId.New, true),
            ContactToolbarAction(ContactToolbarId.Divider, enable = false),
            ContactToolbarAction(ContactToolbarId.Delete, enable = false),
            ContactToolbarAction(ContactToolbarId.Restore, enable = false),
            ContactToolbarAction(ContactToolbarId.More, enable = false),
        )
    }
}
