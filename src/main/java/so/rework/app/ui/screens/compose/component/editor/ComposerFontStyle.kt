/*
 * Maps a CSS-style font-family list to a localized name for display in the composer. Each constant
 * holds a comma-separated family list whose first entry is the primary font and whose later
 * entries are fallbacks ending in a generic family. getFontStyle splits the incoming list, finds
 * the constant with the same primary font and turns it into text through toDisplayName. Both
 * functions are composable because stringResource must be read inside composition.
 */
package so.rework.app.ui.screens.compose.component.editor

import androidx.compose.runtime.Composable

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.none
import app.rendavan.desktop.desktop.generated.resources.malgun_gothic
import app.rendavan.desktop.desktop.generated.resources.nanum_gothic
import app.rendavan.desktop.desktop.generated.resources.namum_myeongjo
import app.rendavan.desktop.desktop.generated.resources.gulim
import app.rendavan.desktop.desktop.generated.resources.gulimche
import app.rendavan.desktop.desktop.generated.resources.dotum
import app.rendavan.desktop.desktop.generated.resources.dotumche
import app.rendavan.desktop.desktop.generated.resources.batang
import app.rendavan.desktop.desktop.generated.resources.batangche
import app.rendavan.desktop.desktop.generated.resources.gungsuh
import app.rendavan.desktop.desktop.generated.resources.gungsuhche
import app.rendavan.desktop.desktop.generated.resources.meiryo
import app.rendavan.desktop.desktop.generated.resources.aptos
import app.rendavan.desktop.desktop.generated.resources.calibri
import app.rendavan.desktop.desktop.generated.resources.segoe_ui
import app.rendavan.desktop.desktop.generated.resources.arial
import app.rendavan.desktop.desktop.generated.resources.courier_new
import app.rendavan.desktop.desktop.generated.resources.tahoma
import app.rendavan.desktop.desktop.generated.resources.times_new_roman
import app.rendavan.desktop.desktop.generated.resources.verdana

import com.google.common.base.Splitter
import com.google.common.collect.Lists

import org.jetbrains.compose.resources.stringResource

/**
 * value is the full fallback list, but only its first entry takes part in matching, so each
 * constant's first font must stay unique or find returns the one declared earlier.
 */
enum class ComposerFontStyle(val value: String) {
    None  ("None"),
    Malgun_Gothic("Malgun Gothic, 맑은 고딕, Arial, sans-serif"),
    Nanum_Gothic("NanumGothic, 나눔고딕, 돋움, sans-serif"),
    Nanum_Myeongjo("NanumMyeongjo, 나눔명조, 바탕, serif"),
    Gulim("Gulim, 굴림, sans-serif"),
    Gulimche("Gulimche, 굴림체, sans-serif"),
    Dotum("Dotum, 돋움, sans-serif"),
    Dotumche("Dotumche, 돋움체, sans-serif"),
    Batang("Batang, 바탕, serif"),
    Batangche("Batangche, 바탕체, serif"),
    Gungsuh("Gungsuh, 궁서, serif"),
    Gungsuhche("Gungsuhche, 궁서체, serif"),
    Meiryo("Meiryo, メイリオ, Hiragino Sans, sans-serif"),
    Aptos("Aptos, Calibri, sans-serif"),
    Calibri("Calibri, Arial, Helvetica, sans-serif"),
    Segoe_UI("Segoe UI, Arial, sans-serif"),
    Arial("Arial, Helvetica, sans-serif"),
    Courier_New("Courier New, Courier, monospace"),
    Tahoma("Tahoma, Geneva, sans-serif"),
    Times_New_Roman("Times New Roman, Times, serif"),
    Verdana("Verdana, Geneva, sans-serif"),

    ;

    companion object {


        @Composable
        fun getFontStyle(fontFamily: String?): String {

            // Null and empty input skip splitting and show the localized none text.
            if(fontFamily.isNullOrEmpty()) return stringResource(Res.string.none)

            // Splitting does not trim, so "Arial, Helvetica" yields "Arial" and " Helvetica"; the
            // first element keeps any leading space the input has, and fontFamilies[0] expects at
            // least one non-empty segment to remain.
            val fontFamilies = Lists.newArrayList(Splitter.on(",").omitEmptyStrings().split(fontFamily))

            // Matches on the primary (first) font of the family list
            val fontFamilyMatched = entries.find {
                val fonts = Lists.newArrayList(Splitter.on(",").omitEmptyStrings().split(it.value))
                // The comparison is exact and case-sensitive. For "Calibri, Arial, sans-serif" the
                // primary font is "Calibri", which matches Calibri and not Aptos, since Aptos
                // lists Calibri only as a fallback.
                fonts[0] == fontFamilies[0]
            }?.toDisplayName()

            // A primary font with no constant, such as "Georgia", falls back to the none text.
            return fontFamilyMatched ?: stringResource(Res.string.none)
        }
    }
}

/**
 * The when is exhaustive over every constant, so a new constant needs a branch here and a matching
 * string resource before the code compiles.
 */
@Composable
fun ComposerFontStyle.toDisplayName(): String {
    return when (this) {
        // The None constant and unmatched input share the same none text, so the display cannot
        // tell them apart.
        ComposerFontStyle.None -> stringResource(Res.string.none)
        ComposerFontStyle.Malgun_Gothic -> stringResource(Res.string.malgun_gothic)
        ComposerFontStyle.Nanum_Gothic -> stringResource(Res.string.nanum_gothic)
        ComposerFontStyle.Nanum_Myeongjo -> stringResource(Res.string.namum_myeongjo)
        ComposerFontStyle.Gulim -> stringResource(Res.string.gulim)
        ComposerFontStyle.Gulimche -> stringResource(Res.string.gulimche)
        ComposerFontStyle.Dotum -> stringResource(Res.string.dotum)
        ComposerFontStyle.Dotumche -> stringResource(Res.string.dotumche)
        ComposerFontStyle.Batang -> stringResource(Res.string.batang)
        ComposerFontStyle.Batangche -> stringResource(Res.string.batangche)
        ComposerFontStyle.Gungsuh -> stringResource(Res.string.gungsuh)
        ComposerFontStyle.Gungsuhche -> stringResource(Res.string.gungsuhche)
        ComposerFontStyle.Meiryo -> stringResource(Res.string.meiryo)
        ComposerFontStyle.Aptos -> stringResource(Res.string.aptos)
        ComposerFontStyle.Calibri -> stringResource(Res.string.calibri)
        ComposerFontStyle.Segoe_UI -> stringResource(Res.string.segoe_ui)
        ComposerFontStyle.Arial -> stringResource(Res.string.arial)
        ComposerFontStyle.Courier_New -> stringResource(Res.string.courier_new)
        ComposerFontStyle.Tahoma -> stringResource(Res.string.tahoma)
        ComposerFontStyle.Times_New_Roman -> stringResource(Res.string.times_new_roman)
        ComposerFontStyle.Verdana -> stringResource(Res.string.verdana)
    }
}
