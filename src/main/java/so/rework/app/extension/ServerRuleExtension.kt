/*
 * Maps three mail filter enums to localized labels: the condition field, the address match option
 * and the rule action. Each function picks a StringResource with a when that has no else branch
 * and resolves it through the compose stringResource lookup. Each must therefore be called from a
 * composable, and each new enum case needs a branch here before the code compiles. The functions
 * share no state and can be called in any order.
 */
package so.rework.app.extension

import androidx.compose.runtime.Composable
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.body_includes
import app.rendavan.desktop.desktop.generated.resources.composer_cc
import app.rendavan.desktop.desktop.generated.resources.composer_from
import app.rendavan.desktop.desktop.generated.resources.composer_to
import app.rendavan.desktop.desktop.generated.resources.copy_to
import app.rendavan.desktop.desktop.generated.resources.delete
import app.rendavan.desktop.desktop.generated.resources.domain
import app.rendavan.desktop.desktop.generated.resources.email
import app.rendavan.desktop.desktop.generated.resources.forward_to
import app.rendavan.desktop.desktop.generated.resources.mark_as_junk
import app.rendavan.desktop.desktop.generated.resources.move_to
import app.rendavan.desktop.desktop.generated.resources.notification_action_mark_as_read
import app.rendavan.desktop.desktop.generated.resources.redirect_to
import app.rendavan.desktop.desktop.generated.resources.subject_body_includes
import app.rendavan.desktop.desktop.generated.resources.subject_includes
import com.rework.foundation.model.mailbox.RendaVanFilterConditionOptionType
import com.rework.foundation.model.mailbox.RendaVanFilterConditionType
import com.rework.foundation.model.mailbox.RendaVanFilterRuleAction
import org.jetbrains.compose.resources.stringResource

/**
 * Subject, Body and SubjectOrBody use the includes labels, while From, To and Cc reuse the
 * composer's field labels.
 */
@Composable
fun RendaVanFilterConditionType.toDisplayName(): String {
    return stringResource(
        when (this) {
            RendaVanFilterConditionType.From -> {
                Res.string.composer_from
            }

            RendaVanFilterConditionType.Subject -> {
                Res.string.subject_includes
            }

            RendaVanFilterConditionType.To -> {
                Res.string.composer_to
            }

            RendaVanFilterConditionType.Cc -> {
                Res.string.composer_cc
            }

            RendaVanFilterConditionType.Body -> {
                Res.string.body_includes
            }

            RendaVanFilterConditionType.SubjectOrBody -> {
                Res.string.subject_body_includes
            }
        }
    )
}

/**
 * The two options are shown with the email and domain labels; All has no label of its own.
 */
@Composable
fun RendaVanFilterConditionOptionType.toDisplayName(): String {
    return stringResource(
        when (this) {
            RendaVanFilterConditionOptionType.All -> {
                Res.string.email
            }

            RendaVanFilterConditionOptionType.Domain -> {
                Res.string.domain
            }
        }
    )
}

/**
 * Each of the seven actions maps to its own resource, and no two actions share text.
 */
@Composable
fun RendaVanFilterRuleAction.toDisplayName(): String {
    return stringResource(
        when (this) {
            RendaVanFilterRuleAction.Move -> {
                Res.string.move_to
            }

            RendaVanFilterRuleAction.Copy -> {
                Res.string.copy_to
            }

            RendaVanFilterRuleAction.Delete -> {
                Res.string.delete
            }

            // MarkRead reuses the label of the mark-as-read notification action rather than a
            // filter-specific string.
            RendaVanFilterRuleAction.MarkRead -> {
                Res.string.notification_action_mark_as_read
            }

            RendaVanFilterRuleAction.Forward -> {
                Res.string.forward_to
            }

            RendaVanFilterRuleAction.Redirect -> {
                Res.string.redirect_to
            }

            RendaVanFilterRuleAction.MarkJunk -> {
                Res.string.mark_as_junk
            }
        }
    )
}
