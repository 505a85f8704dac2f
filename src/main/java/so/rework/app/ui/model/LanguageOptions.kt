/*
 * Maps each supported UI language to its java.util.Locale and a localized display name resource.
 * toDropDownItem must be called from a coroutine, because it looks up the name through Compose
 * resources, and it returns a dropdown option whose value is the Locale.
 */
package so.rework.app.ui.model

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.english
import app.rendavan.desktop.desktop.generated.resources.japanese
import app.rendavan.desktop.desktop.generated.resources.korean
import java.util.Locale
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString
import so.rework.app.ui.components.dropdowns.DropDownOption

enum class LanguageOptions(
    val value: Locale,
    val displayName: StringResource
) {
    English(
        value = Locale.ENGLISH,
        displayName = Res.string.english
    ),
    Korean(
        value = Locale.KOREAN,
        displayName = Res.string.korean
    ),
    Japanese(
        value = Locale.JAPANESE,
        displayName = Res.string.japanese
    );

    /**
     * getString suspends while it resolves the string for the current resource environment, which
     * is why this function is suspend.
     */
    suspend fun toDropDownItem(): DropDownOption<Locale> {
        return DropDownOption(
            value = value,
            optionName = getString(displayName)
        )
    }
}
