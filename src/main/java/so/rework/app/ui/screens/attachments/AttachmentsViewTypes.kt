package so.rework.app.ui.screens.attachments

/** How the attachment list lays out its items. */
enum class AttachmentsViewType {
    List,
    Grid,
}

/** Where an attached image goes when moved into the message: inline in the body, or kept as a file. */
enum class ImageDisplayType {
    Inline,
    Attachment,
}
