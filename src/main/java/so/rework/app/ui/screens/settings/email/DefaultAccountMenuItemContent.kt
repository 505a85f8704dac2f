/*
 * Renders a single account as the content of one dropdown row, filling the row's width with 8 dp
 * of padding on every side.
 */
package so.rework.app.ui.screens.settings.email

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ninefolders.hd3.domain.model.virtual.Account

internal class DefaultAccountMenuItemContent(
    private val account: Account
) : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(rowScope: RowScope) {
        // A new Modifier is built here rather than one from the row scope, so the item takes the
        // full width instead of a weighted share.
        AccountItemView(
            account = account,
            modifier = Modifier.fillMaxWidth().padding(8.dp, 8.dp)
        )
    }
}
