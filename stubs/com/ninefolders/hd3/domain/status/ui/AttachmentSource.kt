// Stand-in for the maker's core library (com.ninefolders.hd3.domain.status.ui.AttachmentSource): where an attachment came from.
package com.ninefolders.hd3.domain.status.ui

enum class AttachmentSource {
    User,
    Original,
    Forward,
    Inline,
    Generated,
}
