// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.notification): the members this program calls.
package com.ninefolders.hd3.domain.model.notification

enum class NxNotificationStyle {
    NewEmail,
    Event,
    Chat,
}
