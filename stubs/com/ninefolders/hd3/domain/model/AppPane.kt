// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

enum class AppPane {
    MailPane,
    CalendarPane,
    ContactsPane,
    ChatPane,
    ;

    /** The pane's name as the analytics events report it. */
    val value: String get() = name.removeSuffix("Pane").lowercase()
}
