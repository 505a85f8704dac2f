// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.virtual): the members this program calls.
package com.ninefolders.hd3.domain.model.virtual

enum class SignatureUsage {
    New,
    ReplyOrForward,
}
