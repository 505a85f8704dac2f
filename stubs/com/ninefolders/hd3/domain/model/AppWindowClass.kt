// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

enum class AppWindowClass {
    Main,
    AddAccount,
    BizBlock,
    Expired,
    AccessDenied,
    Compose,
    MailViewer,
    MessageDetailInfo,
    ContactDetail,
    EventEdit,
    NoteViewer,
}
