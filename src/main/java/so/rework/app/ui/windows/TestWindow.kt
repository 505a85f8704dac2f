package so.rework.app.ui.windows

import androidx.compose.runtime.Composable

@Composable
private fun TestView(component: DefaultTestComponent) {
}
