package so.rework.app.ui.screens.officenote.tabs.repository

/** Which list of shared office-note documents a paging source reads. */
enum class ShareType {
    BOOKMARK,
    COMPANY,
    PUBLIC,
}
