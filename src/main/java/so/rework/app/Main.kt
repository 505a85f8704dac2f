/*
 * Program entry point: creates four empty atomic holders and gives them, with the window title
 * string, to the content closure, which the Compose application block then calls with its own
 * scope.
 */
package so.rework.app

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.window.application

import app.rendavan.desktop.webview.WebViewEngine

import java.util.concurrent.atomic.AtomicReference

import so.rework.app.officemailgate.RendaVanGateManager

fun main() {
    val webViewEngine = AtomicReference<WebViewEngine?>(null)
    val baseApp = AtomicReference<App?>(null)
    val appFontFamily = AtomicReference<FontFamily?>(null)
    val gateManager = AtomicReference<RendaVanGateManager?>(null)
    val content = MainMainTimeInMillisClosure1x1x1("RendaVan", webViewEngine, baseApp, appFontFamily, gateManager)
    application {
        content(this)
    }
}
