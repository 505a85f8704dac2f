/*
 * Describes one dialog as immutable data: title and message, an optional icon, labels for three
 * buttons, window and focus flags, an optional extra view and untyped args, with ok and cancel as
 * the default labels.
 */
package so.rework.app.ui.model

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.cancel
import app.rendavan.desktop.desktop.generated.resources.loading
import app.rendavan.desktop.desktop.generated.resources.ok
import org.jetbrains.compose.resources.StringResource

data class DialogInfo(
    val title: StringValue?,
    val message: StringValue?,
    val icon: DrawableValue? = null,
    val positive: StringResource? = Res.string.ok,
    val negative: StringResource? = Res.string.cancel,
    val natural: StringResource? = null,
    val cancelable: Boolean = true,
    val modal: Boolean = false,
    val dialogWindowOption: DialogWindowOption? = null,
    val focusPrimaryButton: Boolean = true,
    val additionalView: DialogAdditionalView? = null,
    val args: Any? = null,
) {
    companion object {
        /**
         * Shared preset with only a loading title; positive is set to null, while negative keeps
         * the cancel default and cancelable stays true.
         */
        val loading = DialogInfo(
            title = StringValue(Res.string.loading),
            message = null,
            icon = null,
            positive = null,
        )
    }
}
