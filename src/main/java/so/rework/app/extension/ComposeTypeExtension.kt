/*
 * Maps each ComposeType to the StringResource for its composer title. It returns the resource
 * rather than text, so it needs no composition and callers resolve it themselves.
 */
package so.rework.app.extension

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.*

import com.ninefolders.hd3.domain.model.ComposeType

import org.jetbrains.compose.resources.StringResource

/**
 * The when has no else branch, so adding a ComposeType value requires a matching entry here.
 */
fun ComposeType.resString(): StringResource {
    return when (this) {
        ComposeType.New -> {
            Res.string.composer_new_mail
        }
        ComposeType.Reply -> {
            Res.string.composer_reply
        }
        ComposeType.ReplyAll -> {
            Res.string.composer_reply_all
        }
        ComposeType.Forward -> {
            Res.string.composer_forward
        }
        ComposeType.EditDraft -> {
            Res.string.composer_edit_draft
        }
    }
}
