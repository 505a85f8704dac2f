package so.rework.app.ui.screens.contacts.details

import org.jetbrains.compose.resources.StringResource

/** One data row of a contact card: its kind, its label and its text. */
data class CardViewEntry(
    val mimetype: String,
    val contactTypeRes: StringResource?,
    val contactTypeLabel: String?,
    val data: String?,
    val isCustomType: Boolean = false,
)

/** The rows of one mimetype, shown as one card. */
data class SectionEntryItem(
    val mimetype: String,
    val entries: List<CardViewEntry>,
)

/**
 * One note shown in the notes card.
 */
data class NoteViewEntry(
    val id: Long,
    val serverId: String?,
    val content: String?,
    val updatedAt: Long,
    val creator: String?,
)

/**
 * A null notes list and an empty one both leave out the notes card.
 */
data class Cp2DataCardModel(
    val contactCardEntries: List<SectionEntryItem>,
    val notes: List<NoteViewEntry>?,
)
