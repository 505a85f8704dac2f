/*
 * A read-only string map whose get returns null for a missing key.
 */
package so.rework.app.ui.screens.settings

data class SettingBundle(val values: Map<String, String> = emptyMap()) {
    operator fun get(key: String): String? = values[key]
}
