/*
 * A borderless, fixed-size window of 360 by 240 dp, centered on screen, that shows the splash logo
 * and the given text while the start-up action runs; it stays until the caller stops composing it.
 */
package so.rework.app

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.rememberWindowState

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.splash_logo

import org.jetbrains.compose.resources.painterResource

/** The window shown while [onStart] brings the services up. */
@Composable
fun SplashScreen(splash: String, onStart: suspend () -> Unit) {
    // The close request does nothing, so the user cannot close the splash while start-up runs.
    Window(
        onCloseRequest = {},
        title = splash,
        undecorated = true,
        resizable = false,
        state = rememberWindowState(position = WindowPosition(Alignment.Center), width = 360.dp, height = 240.dp),
    ) {
        Column(Modifier.fillMaxSize(), Arrangement.Center, Alignment.CenterHorizontally) {
            Image(painterResource(Res.drawable.splash_logo), contentDescription = null, modifier = Modifier.size(64.dp))
            Text(splash)
        }
    }
    // Keyed on Unit, onStart runs once when the splash enters composition and is cancelled if it
    // leaves first; a different onStart passed later is not picked up.
    LaunchedEffect(Unit) { onStart() }
}
