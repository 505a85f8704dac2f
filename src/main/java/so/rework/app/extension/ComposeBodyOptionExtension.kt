/*
 * Maps the compose body option and the separator option to the localized label each setting shows.
 * Both functions pick a StringResource with an exhaustive when and resolve it once with
 * stringResource, so they must be called from a composable.
 */
package so.rework.app.extension

import androidx.compose.runtime.Composable

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.*

import com.ninefolders.hd3.domain.model.ComposeBodyOption
import com.ninefolders.hd3.domain.model.ComposeSeparatorOption

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Labels how the original message is carried into the new one; a new ComposeBodyOption value will
 * not compile until it gets a label here.
 */
@Composable
fun ComposeBodyOption.toDisplayName(): String {
    val resId: StringResource = when (this) {
        ComposeBodyOption.DoNotIncludeOriginalMessage -> Res.string.do_not_include_original_message
        ComposeBodyOption.IncludeAndIndentOriginalMessage -> Res.string.include_and_indent_original_message
        ComposeBodyOption.IncludeOriginalMessage -> Res.string.include_original_message
    }

    return stringResource(resId)
}

@Composable
fun ComposeSeparatorOption.toDisplayName(): String {
    // The separator labels name a line width, an Outlook style, or no separator; this when is also
    // exhaustive.
    val resId: StringResource = when (this) {
        ComposeSeparatorOption.Separator1Px -> Res.string.summary_compose_separator_1px
        ComposeSeparatorOption.Separator2Px -> Res.string.summary_compose_separator_2px
        ComposeSeparatorOption.SeparatorOutlook2016 -> Res.string.summary_compose_separator_outlook_2016
        ComposeSeparatorOption.SeparatorOutlook2010 -> Res.string.summary_compose_separator_outlook_2010
        ComposeSeparatorOption.SeparatorNone -> Res.string.summary_compose_separator_no
    }

    return stringResource(resId)
}
