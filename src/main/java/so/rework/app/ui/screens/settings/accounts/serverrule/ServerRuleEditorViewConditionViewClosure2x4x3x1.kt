/*
 * Composable closures that draw one suggested address in the server rule condition editor: an
 * avatar, and a name with the address under it.
 */
package so.rework.app.ui.screens.settings.accounts.serverrule

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.ninefolders.hd3.domain.model.EmailAddressWithPhoto
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Person

import so.rework.app.ui.components.image.AvatarImage
import so.rework.app.ui.theme.RendaVanTheme

/** Photo of a suggested address. */
internal class ServerRuleEditorViewConditionViewClosure2x4x3x1x1(
    private val item: EmailAddressWithPhoto,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A null name becomes an empty one for the avatar's person.
        AvatarImage(
            modifier = Modifier.size(32.dp),
            person = Person(item.name ?: "", item.email),
        )
    }
}

/** Name and address of a suggested address. */
internal class ServerRuleEditorViewConditionViewClosure2x4x3x1x3(
    private val item: EmailAddressWithPhoto,
    private val account: Account,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column {
            // A null or blank name falls back to the address.
            val name = item.name?.takeIf { it.isNotBlank() } ?: item.email
            Text(
                text = name,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = RendaVanTheme.typography.dropdownItem,
            )
            if (name != item.email) {
                Text(
                    text = item.email,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = RendaVanTheme.typography.labelMedium,
                )
            }
        }
    }
}
