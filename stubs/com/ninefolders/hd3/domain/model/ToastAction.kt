// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

data class ToastAction(
    val name: String,
    val type: ToastActionType,
    val action: UndoAction? = null,
) {
    val actionLabel: String get() = name
    val actionType: ToastActionType get() = type
}
