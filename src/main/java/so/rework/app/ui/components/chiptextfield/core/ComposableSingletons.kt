/*
 * Holds six shared composable lambdas: three take an OxChip and draw nothing, and three take a
 * text field body and only invoke it.
 */
package so.rework.app.ui.components.chiptextfield.core

import androidx.compose.runtime.Composable

internal val lambda1: @Composable (OxChip) -> Unit = {
}

/**
 * Invoking innerTextField is the only content here, so the field shows with no added decoration.
 */
internal val lambda2: @Composable (@Composable () -> Unit) -> Unit = { innerTextField ->
    innerTextField()
}

internal val lambda3: @Composable (OxChip) -> Unit = {
}

internal val lambda4: @Composable (@Composable () -> Unit) -> Unit = { innerTextField ->
    innerTextField()
}

internal val lambda5: @Composable (OxChip) -> Unit = {
}

internal val lambda6: @Composable (@Composable () -> Unit) -> Unit = { innerTextField ->
    innerTextField()
}
