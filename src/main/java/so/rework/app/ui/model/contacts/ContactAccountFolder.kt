/*
 * Holds one contact account's identity, optional key and color, its personal folders, and mutable
 * expansion and auto-sync flags.
 */
package so.rework.app.ui.model.contacts

data class ContactAccountFolder(
    val accountKey: Long?,
    val accountName: String,
    val accountEmailAddress: String,
    val accountColor: Int?,
    val contactFolders: List<PersonalContactFolder>,
    var isExpanded: Boolean = true,
    var syncAutomatically: Boolean
)
