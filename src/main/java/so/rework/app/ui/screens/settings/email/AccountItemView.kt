/*
 * Draws one account as a row: a 12 dp circle filled with the account colour, then a column with
 * one or two single-line labels that end in an ellipsis when too long.
 */
package so.rework.app.ui.screens.settings.email

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ninefolders.hd3.domain.model.virtual.Account

/** One account: its colour, name and address. */
@Composable
fun AccountItemView(account: Account, modifier: Modifier = Modifier) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // An accountColor of 0 is treated as no colour and falls back to the theme's primary
        // colour; any other Int is read as a packed ARGB value.
        Box(
            modifier = Modifier.size(12.dp).background(
                if (account.accountColor != 0) Color(account.accountColor) else MaterialTheme.colorScheme.primary,
                CircleShape,
            )
        )
        Column {
            // A null, empty or whitespace-only display name falls back to the address, so the
            // first line is blank only when the address is.
            val name = account.displayName?.takeIf { it.isNotBlank() } ?: account.emailAddress
            Text(name, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // The address line is added only when it differs from the first line, so a display
            // name of "   " or one equal to the address gives a single line.
            if (name != account.emailAddress) {
                Text(account.emailAddress, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}
