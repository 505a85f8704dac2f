// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.eventbus): the members this program calls.
package com.ninefolders.hd3.domain.model.eventbus

enum class ChatNotifyType {
    Message,
    Mention,
    Comment,
    Room,
}
