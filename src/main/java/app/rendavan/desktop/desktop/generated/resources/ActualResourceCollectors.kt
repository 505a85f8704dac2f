/*
 * Builds name-keyed maps of every drawable, string, string-array, plural and font resource and
 * exposes them as extension properties on Res. Each map is built by a lazy that creates a fresh
 * mutable map and hands it to collector functions, which put their entries into it. The public
 * properties delegate to these private lazies, so each map is filled once, on first read, and then
 * shared. Kotlin's default lazy mode synchronizes that first initialization.
 */
package app.rendavan.desktop.desktop.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

/**
 * Collectors run in the listed order. If two collectors put the same key, the later put replaces
 * the earlier entry.
 */
@OptIn(InternalResourceApi::class)
private val allDrawableResourcesDelegate: Map<String, DrawableResource> by lazy {
    mutableMapOf<String, DrawableResource>().apply {
        _collectMainDrawable4Resources(this)
        _collectMainDrawable1Resources(this)
        _collectMainDrawable0Resources(this)
        _collectMainDrawable2Resources(this)
        _collectMainDrawable3Resources(this)
    }
}

/**
 * String resources are spread over nineteen collector functions that all fill the same map.
 */
@OptIn(InternalResourceApi::class)
private val allStringResourcesDelegate: Map<String, StringResource> by lazy {
    mutableMapOf<String, StringResource>().apply {
        _collectMainString16Resources(this)
        _collectMainString5Resources(this)
        _collectMainString17Resources(this)
        _collectMainString4Resources(this)
        _collectMainString15Resources(this)
        _collectMainString6Resources(this)
        _collectMainString14Resources(this)
        _collectMainString7Resources(this)
        _collectMainString18Resources(this)
        _collectMainString2Resources(this)
        _collectMainString11Resources(this)
        _collectMainString3Resources(this)
        _collectMainString10Resources(this)
        _collectMainString1Resources(this)
        _collectMainString12Resources(this)
        _collectMainString8Resources(this)
        _collectMainString9Resources(this)
        _collectMainString0Resources(this)
        _collectMainString13Resources(this)
    }
}

@OptIn(InternalResourceApi::class)
private val allStringArrayResourcesDelegate: Map<String, StringArrayResource> by lazy {
    mutableMapOf<String, StringArrayResource>().apply {
        _collectMainArray0Resources(this)
    }
}

@OptIn(InternalResourceApi::class)
private val allPluralStringResourcesDelegate: Map<String, PluralStringResource> by lazy {
    mutableMapOf<String, PluralStringResource>().apply {
        _collectMainPlurals0Resources(this)
    }
}

@OptIn(InternalResourceApi::class)
private val allFontResourcesDelegate: Map<String, FontResource> by lazy {
    mutableMapOf<String, FontResource>().apply {
        _collectMainFont0Resources(this)
    }
}

/**
 * Delegating to the property reference makes reading the extension run the lazy. Callers see the
 * result typed as a read-only Map even though it was built as a MutableMap.
 */
val Res.allDrawableResources: Map<String, DrawableResource> by ::allDrawableResourcesDelegate

val Res.allStringResources: Map<String, StringResource> by ::allStringResourcesDelegate

val Res.allStringArrayResources: Map<String, StringArrayResource> by ::allStringArrayResourcesDelegate

val Res.allPluralStringResources: Map<String, PluralStringResource> by ::allPluralStringResourcesDelegate

val Res.allFontResources: Map<String, FontResource> by ::allFontResourcesDelegate
