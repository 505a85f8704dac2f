/*
 * An editor component that delegates the Decompose context and holds a web view engine. It keeps
 * the body HTML in a state flow that starts empty and is replaced by setBody.
 */
package so.rework.app.ui.screens.base.component

import app.rendavan.desktop.webview.WebViewEngine
import com.arkivanov.decompose.ComponentContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class DefaultEmbeddedEditorComponent(
    componentContext: ComponentContext,
    val webViewEngine: WebViewEngine,
) : EmbeddedEditorComponent, ComponentContext by componentContext {
    private val _body = MutableStateFlow("")
    val body: StateFlow<String> = _body.asStateFlow()

    fun setBody(html: String) {
        _body.value = html
    }
}
