/*
 * Defines three lazily built plural-string resources and a collector that registers them in a
 * name-keyed map; reading an extension property forces its Lazy, and the collector reads all
 * three, so one call builds every entry here.
 */
package app.rendavan.desktop.desktop.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.ResourceItem

// Written by tools/gen_resources.py from the names the sources read.
private val MD: String = "composeResources/" + "app.rendavan.desktop.desktop.generated.resources" + "/"

/**
 * Each entry has one item with no qualifiers; this one covers 47298 + 123 = 47421, and the next
 * entry starts one byte later at 47422, then 47422 + 124 + 1 = 47547.
 */
private val format_value_day_before_delegate: Lazy<PluralStringResource> = lazy {
      PluralStringResource("plurals:format_value_day_before", "format_value_day_before", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 47298, 123),
        ))
    }

internal val Res.plurals.format_value_day_before: PluralStringResource by format_value_day_before_delegate

private val format_value_hour_before_delegate: Lazy<PluralStringResource> = lazy {
      PluralStringResource("plurals:format_value_hour_before", "format_value_hour_before", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 47422, 124),
        ))
    }

internal val Res.plurals.format_value_hour_before: PluralStringResource by format_value_hour_before_delegate

private val sync_range_month_status_title_delegate: Lazy<PluralStringResource> = lazy {
      PluralStringResource("plurals:sync_range_month_status_title", "sync_range_month_status_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 47547, 145),
        ))
    }

internal val Res.plurals.sync_range_month_status_title: PluralStringResource by sync_range_month_status_title_delegate

/**
 * Keys are the bare names while the resource ids carry the plurals: prefix; put replaces any
 * earlier value under the same key.
 */
@InternalResourceApi
internal fun _collectMainPlurals0Resources(map: MutableMap<String, PluralStringResource>) {
  map.put("format_value_day_before", Res.plurals.format_value_day_before)
  map.put("format_value_hour_before", Res.plurals.format_value_hour_before)
  map.put("sync_range_month_status_title", Res.plurals.sync_range_month_status_title)
}
