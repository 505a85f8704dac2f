// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

enum class MailboxKind(val value: Int, val authority: String) {
    Email(1, "com.ninefolders.hd3.provider"),
    Calendar(2, "com.android.calendar"),
    Contacts(3, "com.android.contacts"),
    Tasks(4, "com.ninefolders.hd3.tasks"),
    Notes(5, "com.ninefolders.hd3.notes");

    companion object {
        fun of(value: Int): MailboxKind? = entries.firstOrNull { it.value == value }

        fun getAuthority(kind: Int): String = of(kind)?.authority ?: Email.authority
    }
}
