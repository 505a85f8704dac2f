package so.rework.app.ui.screens.attachments

/** Where the attachment list stands: in a message being written (its files can be removed, sent as links or moved into the body) or in a received one. */
enum class AttachmentsViewType {
    /**
     * Only Compose shows the remove, send-as-link and move-into-body actions.
     */
    Compose,
    Message,
}

/** Where an attached image goes when moved into the message: inline in the body, or kept as a file. */
enum class ImageDisplayType {
    Inline,
    Attachment,
}
