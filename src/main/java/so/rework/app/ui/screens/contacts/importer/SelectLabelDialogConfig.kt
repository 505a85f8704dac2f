/*
 * Sealed set of configurations for opening the label dialog, such as Invite.
 */
package so.rework.app.ui.screens.contacts.importer

sealed class SelectLabelDialogConfig {
    data object Invite : SelectLabelDialogConfig()
}
