/*
 * Exposes an opt-in collector for string-array resources keyed by name; its body adds nothing, so
 * the map passed in comes back unchanged.
 */
package app.rendavan.desktop.desktop.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.ResourceItem

// Written by tools/gen_resources.py from the names the sources read.
private val MD: String = "composeResources/" + "app.rendavan.desktop.desktop.generated.resources" + "/"

@InternalResourceApi
internal fun _collectMainArray0Resources(map: MutableMap<String, StringArrayResource>) {
}
