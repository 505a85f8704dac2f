// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

enum class ToastBarDuration {
    Short,
    Long,
    Indefinite,
}

data class ToastBarState(
    val type: ToastBarType? = null,
    private val messageText: String? = null,
    val action: ToastAction? = null,
    val isError: Boolean = false,
    val text: String? = null,
    val stringValue: String? = null,
    val isLocalize: Boolean = false,
    val duration: ToastBarDuration = if (action != null) ToastBarDuration.Long else ToastBarDuration.Short,
) {
    constructor(
        type: ToastBarType?,
        message: String,
        action: ToastAction? = null,
        isError: Boolean = false,
    ) : this(type, messageText = message, action = action, isError = isError)

    val message: String get() = messageText ?: text ?: stringValue ?: ""
    val toastAction: ToastAction? get() = action
}
