/*
 * Maps the mail search read filter and date filter values to localized labels, using one resource
 * string for each enum constant, for display in Compose UI.
 */
package so.rework.app.extension

import androidx.compose.runtime.Composable

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.all
import app.rendavan.desktop.desktop.generated.resources.any
import app.rendavan.desktop.desktop.generated.resources.filter_unread
import app.rendavan.desktop.desktop.generated.resources.read
import app.rendavan.desktop.desktop.generated.resources.within_30_days
import app.rendavan.desktop.desktop.generated.resources.within_7_days
import app.rendavan.desktop.desktop.generated.resources.within_90_days

import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.model.email.DateFilter
import so.rework.app.ui.model.email.ReadFilter

/**
 * Must run inside composition because stringResource reads the current resource environment. The
 * when has no else branch, so a new ReadFilter constant will not compile until it gets a label.
 */
@Composable
fun ReadFilter.toDisplayName(): String {
    return when (this) {
        ReadFilter.READ -> stringResource(Res.string.read)
        ReadFilter.UNREAD -> stringResource(Res.string.filter_unread)
        ReadFilter.ALL -> stringResource(Res.string.all)
    }
}

/**
 * Uses the same exhaustive mapping as above. The day counts appear only in the resource names, not
 * in any logic here.
 */
@Composable
fun DateFilter.toDisplayName(): String {
    return when (this) {
        DateFilter.ANY -> stringResource(Res.string.any)
        DateFilter.WITHIN_7_DAYS -> stringResource(Res.string.within_7_days)
        DateFilter.WITHIN_30_DAYS -> stringResource(Res.string.within_30_days)
        DateFilter.WITHIN_90_DAYS -> stringResource(Res.string.within_90_days)
    }
}
