/*
 * Top-level composable lambda, initialised once, that draws the toolbar_more drawable as a 16 dp
 * icon with "moreMenu" as its content description. Because it takes no parameters, every place
 * that calls it gets the same fixed icon.
 */
package so.rework.app.ui.screens.contacts.picker.organizationchart

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.toolbar_more

import org.jetbrains.compose.resources.painterResource

internal val ComposableSingletonsOrganizationDepartmentPickerViewKtClosure: @Composable () -> Unit = {
    Icon(
        painter = painterResource(Res.drawable.toolbar_more),
        contentDescription = "moreMenu",
        modifier = Modifier.size(16.dp)
    )
}
