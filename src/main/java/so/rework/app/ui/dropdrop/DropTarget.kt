package so.rework.app.ui.dropdrop

/** Where dropped files land in the composer: as attachments or inline in the body. */
enum class DropTarget {
    Attachment,
    Body,
}
