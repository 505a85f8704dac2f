/*
 * Holds three composable lambdas as shared values: one draws a snackbar from its data, one draws a
 * full-width progress bar inside an animated-visibility block, and one draws a 24 dp chevron-up
 * icon in a row.
 */
package so.rework.app.ui.screens.mail.detail.threads

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chevron_up
import org.jetbrains.compose.resources.painterResource
import so.rework.app.ui.components.snackbar.OxSnackbar
import so.rework.app.ui.components.snackbar.OxSnackbarData

internal val ThreadDetailViewLambda1: @Composable (OxSnackbarData) -> Unit = { OxSnackbar(it) }

internal val ThreadDetailViewLambda2: @Composable AnimatedVisibilityScope.() -> Unit = {
  LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
}

/**
 * The null content description marks the icon as decorative, and the RowScope receiver is what
 * makes align(Alignment.CenterVertically) available.
 */
internal val ThreadDetailViewLambda3: @Composable RowScope.() -> Unit = {
  Icon(
    painter = painterResource(Res.drawable.chevron_up),
    contentDescription = null,
    modifier = Modifier.size(24.dp).align(Alignment.CenterVertically),
  )
}
