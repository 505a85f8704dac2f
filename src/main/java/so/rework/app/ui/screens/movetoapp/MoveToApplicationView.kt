/*
 * Asks whether to move the app into the Applications folder. The wording depends on whether the
 * app runs from Downloads, and a note is added when moving needs an administrator password. Each
 * of the three buttons passes its own MoveToApplicationAction to the component's onButtonClicked;
 * this view keeps no state of its own.
 */
package so.rework.app.ui.screens.movetoapp

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ninefolders.hd3.domain.model.MoveToApplicationAction

@Composable
fun MoveToApplicationView(component: MoveToApplicationComponent) {
    val args = component.args
    // Downloads is checked first; any other location gets the general wording.
    val message = when {
        args.isInDownloadsFolder -> "The app is running from the Downloads folder. Move it to the Applications folder?"
        else -> "The app is not in the Applications folder. Move it there?"
    }
    // SpaceBetween pushes the text to the top and the buttons to the bottom.
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(text = message)
        if (args.needsAuthorization) {
            Text(text = "Moving the app needs an administrator password.")
        }
        // Aligned to the column's end, so the buttons sit on the right.
        Row(
            modifier = Modifier.align(Alignment.End),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            TextButton(onClick = { component.onButtonClicked(MoveToApplicationAction.DontShowAgain) }) {
                Text("Don't show again")
            }
            TextButton(onClick = { component.onButtonClicked(MoveToApplicationAction.DoNotMove) }) {
                Text("Do not move")
            }
            TextButton(onClick = { component.onButtonClicked(MoveToApplicationAction.Move) }) {
                Text("Move")
            }
        }
    }
}
