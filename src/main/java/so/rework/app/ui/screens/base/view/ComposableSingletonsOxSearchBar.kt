/*
 * Keeps two icon composables, a 24dp back arrow and a 24dp search icon, as stored lambda values
 * that each load their drawable through painterResource with no content description.
 */
package so.rework.app.ui.screens.base.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.arrow_left
import app.rendavan.desktop.desktop.generated.resources.toolbar_search_l
import org.jetbrains.compose.resources.painterResource

// 24dp back-arrow icon.
private val arrowLeftIcon: @Composable () -> Unit = {
    Icon(painterResource(Res.drawable.arrow_left), null, Modifier.size(24.dp))
}

// 24dp search icon shown inside a button row.
private val searchIcon: @Composable RowScope.() -> Unit = {
    Icon(painterResource(Res.drawable.toolbar_search_l), null, Modifier.size(24.dp))
}

/**
 * Exposes the private icon lambdas under internal names, and each property returns one stored
 * instance.
 */
object `ComposableSingletons$OxSearchBarKt` {
    /**
     * Has no receiver, so it fits any plain composable slot.
     */
    internal val lambda_3: @Composable () -> Unit = arrowLeftIcon
    /**
     * Has a RowScope receiver, so it can only be invoked within a row content slot.
     */
    internal val lambda_4: @Composable RowScope.() -> Unit = searchIcon
}
