/*
 * Declares three font resources as lazy extension properties on Res.font, plus a collector that
 * registers them by name in a map it is given. Each FontResource gets the id "font:" followed by
 * its name and one ResourceItem pointing at an .otf file under MD.
 */
package app.rendavan.desktop.desktop.generated.resources

import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi

/**
 * This prefix matches the one Res.readBytes and Res.getUri add, so the font paths resolve under
 * the same resource root.
 */
private const val MD = "composeResources/app.rendavan.desktop.desktop.generated.resources/"

/**
 * The empty qualifier set means this single file is used regardless of locale, theme or density.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
val Res.font.PretendardGOV_Bold: FontResource by lazy { org.jetbrains.compose.resources.FontResource("font:PretendardGOV_Bold", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}font/PretendardGOV-Bold.otf", -1, -1))) }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
val Res.font.PretendardGOV_Medium: FontResource by lazy { org.jetbrains.compose.resources.FontResource("font:PretendardGOV_Medium", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}font/PretendardGOV-Medium.otf", -1, -1))) }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
val Res.font.PretendardGOV_Regular: FontResource by lazy { org.jetbrains.compose.resources.FontResource("font:PretendardGOV_Regular", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}font/PretendardGOV-Regular.otf", -1, -1))) }

/**
 * Map keys drop the "font:" id prefix. Reading each property here also triggers its lazy
 * initialization.
 */
@InternalResourceApi
internal fun _collectMainFont0Resources(map: MutableMap<String, FontResource>) {
  map.put("PretendardGOV_Bold", Res.font.PretendardGOV_Bold)
  map.put("PretendardGOV_Medium", Res.font.PretendardGOV_Medium)
  map.put("PretendardGOV_Regular", Res.font.PretendardGOV_Regular)
}
