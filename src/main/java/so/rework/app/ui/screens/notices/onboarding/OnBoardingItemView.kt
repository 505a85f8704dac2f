/*
 * Draws one onboarding screen from its config: the config's image, title and description
 * resources, stacked and centred in a full-width column with 24dp padding and 16dp between items.
 * As an extension on the config it reads those three properties directly, so a caller only needs
 * the config as receiver.
 */
package so.rework.app.ui.screens.notices.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.model.onboarding.OnBoardingScreenConfig

@Composable
fun OnBoardingScreenConfig.OnBoardingItemView() {
    Column(
        modifier = Modifier.fillMaxWidth().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Fit keeps the picture's aspect ratio inside the full width and at most 280dp of height;
        // a null contentDescription marks it as decorative for accessibility services.
        Image(
            painter = painterResource(image),
            contentDescription = null,
            contentScale = ContentScale.Fit,
            modifier = Modifier.fillMaxWidth().heightIn(max = 280.dp),
        )
        // Both texts are resolved from string resources and centred line by line, since the
        // column's alignment centres only each text's box.
        Text(stringResource(title), style = MaterialTheme.typography.titleLarge, textAlign = TextAlign.Center)
        Text(stringResource(description), style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center)
    }
}
