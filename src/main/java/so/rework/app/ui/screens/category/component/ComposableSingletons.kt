/*
 * Holds two prebuilt composable icon lambdas for category actions, a pencil for edit and a remove
 * icon for delete. Each is stored once in the object and shared, not rebuilt on each use.
 */
package so.rework.app.ui.screens.category.component

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.pencil
import app.rendavan.desktop.desktop.generated.resources.remove

import org.jetbrains.compose.resources.painterResource

object ComposableSingletons {
    internal val lambda_1: @Composable () -> Unit = {
        Icon(
            painter = painterResource(Res.drawable.pencil),
            contentDescription = "edit category",
            Modifier.size(24.dp)
        )
    }
    /**
     * Uses the same 24dp size as the edit icon; only the drawable and its description differ.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Icon(
            painter = painterResource(Res.drawable.remove),
            contentDescription = "delete category",
            Modifier.size(24.dp)
        )
    }
}
