/*
 * Draws the closed face of the default-account picker as a row. The current default account, or an
 * empty spacer when there is none, takes all remaining width, followed by a fixed 8 dp gap and a
 * chevron. Both constructor values are state objects read during composition, so changing the
 * default or opening the list recomposes this row. The chevron only reflects whether the list is
 * open and never changes that flag itself.
 */
package so.rework.app.ui.screens.settings.email

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.chevron_down
import app.rendavan.desktop.desktop.generated.resources.Res

import com.ninefolders.hd3.domain.model.virtual.Account

import org.jetbrains.compose.resources.painterResource

internal class DefaultAccountButtonContent(
    private val defaultAccount: State<Account?>,
    private val showAccountList: MutableState<Boolean>
) : @Composable (RowScope) -> Unit {

        @Composable
        override fun invoke(
            rowScope: RowScope,
        ) {

            // Without a default account an empty spacer takes its place
            defaultAccount.value?.let { account ->
                AccountItemView(
                    account = account,
                    modifier = rowScope.run {
                        // weight is only defined inside RowScope, so the scope passed in is
                        // entered with run to reach it.
                        Modifier.weight(1f)
                    }
                )
            } ?: Spacer(
                modifier = rowScope.run {
                    // The spacer gets the same weight as the account view, so the gap and chevron
                    // stay at the right edge even when no default account is set.
                    Modifier.weight(1f)
                }
            )
            Spacer(modifier = Modifier.width(8.dp))

            Icon(
                modifier = Modifier
                    .rotate(
                        if (showAccountList.value) {
                            // Turning the down-pointing chevron 180 degrees makes it point up
                            // while the account list is open.
                            180f
                        } else {
                            0f
                        }
                    )
                    .size(24.dp),
                painter = painterResource(Res.drawable.chevron_down),
                contentDescription = null,
                tint = Color(0xFF90969F)
            )
        }
}
