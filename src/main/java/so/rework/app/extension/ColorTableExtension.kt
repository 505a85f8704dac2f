/*
 * Turns domain color values into what the UI shows: a localized name for each ColorName, an opaque
 * color blended over a single gray level, and a bolder variant of a color for light or dark mode.
 * The bold variant comes from the domain's lookup tables first and falls back to a luminance test
 * computed by luminance.
 */
package so.rework.app.extension

import android.graphics.Color

import androidx.compose.runtime.Composable

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.*

import com.ninefolders.hd3.domain.platform.ColorName
import com.ninefolders.hd3.domain.platform.colorThemeColorToBoldDarkColor
import com.ninefolders.hd3.domain.platform.colorThemeColorToBoldLightColor

import org.jetbrains.compose.resources.stringResource

import kotlin.math.abs

/**
 * Must run inside composition because stringResource reads the current resources; the when has no
 * else branch, so it compiles only while every ColorName value is mapped.
 */
@Composable
fun ColorName.toName(): String {
    return when (this) {
        ColorName.Cocoa -> stringResource(Res.string.color_cocoa)
        ColorName.Flamingo -> stringResource(Res.string.color_flamingo)
        ColorName.Tomato -> stringResource(Res.string.color_tomato)
        ColorName.Tangerine -> stringResource(Res.string.color_tangerine)
        ColorName.Pumpkin -> stringResource(Res.string.color_pumpkin)
        ColorName.Mango -> stringResource(Res.string.color_mango)
        ColorName.Eucalyptus -> stringResource(Res.string.color_eucalyptus)
        ColorName.Basil -> stringResource(Res.string.color_basil)
        ColorName.Pistachio -> stringResource(Res.string.color_pistachio)
        ColorName.Avocado -> stringResource(Res.string.color_avocado)
        ColorName.Citron -> stringResource(Res.string.color_citron)
        ColorName.Banana -> stringResource(Res.string.color_banana)
        ColorName.Sage -> stringResource(Res.string.color_sage)
        ColorName.Peacock -> stringResource(Res.string.color_peacock)
        ColorName.Cobalt -> stringResource(Res.string.color_cobalt)
        ColorName.Blueberry -> stringResource(Res.string.color_blueberry)
        ColorName.Lavender -> stringResource(Res.string.color_lavender)
        ColorName.Wisteria -> stringResource(Res.string.color_wisteria)
        ColorName.Graphite -> stringResource(Res.string.color_graphite)
        ColorName.Birch -> stringResource(Res.string.color_birch)
        ColorName.Radicchio -> stringResource(Res.string.color_radicchio)
        ColorName.CherryBlossom -> stringResource(Res.string.color_cherry_blossom)
        ColorName.Grape -> stringResource(Res.string.color_grape)
        ColorName.Amethyst -> stringResource(Res.string.color_amethyst)
    }
}

/**
 * Blends each RGB channel of color with one gray level, background.value, weighted by
 * background.alpha; color's own alpha is ignored and the result is always fully opaque.
 */
fun alphaBackground(color: Int, background: AlphaBackground): Int {
    val colorA = color

    val red1 = Color.red(colorA)
    val green1= Color.green(colorA)
    val blue1 = Color.blue(colorA)

    // Worked example: red 200, alpha 0.5, value 255 gives 0.5*200 + 0.5*255 = 227.5, which toInt
    // truncates to 227.
    val red = (background.alpha * red1  + (1 - background.alpha) * background.value).toInt()
    val green = (background.alpha * green1 + (1 - background.alpha) * background.value).toInt()
    val blue = (background.alpha * blue1 + (1 - background.alpha) * background.value).toInt()

    return Color.argb(255, red, green, blue)
}

/**
 * Returns the entry for color from the table for the current mode if it has one; otherwise only
 * dark mode can change the color.
 */
fun boldColorWithColor(color: Int, darkMode: Boolean): Int {
    val boldColor = if (darkMode) {
        colorThemeColorToBoldDarkColor[color]
    } else {
        colorThemeColorToBoldLightColor[color]
    }

    if (boldColor != null) {
        return boldColor
    }

    // Channels are scaled from 0..255 to 0..1 so the luminance result also lands in 0..1.
    val red = Color.red(color) / 255.0f
    val green = Color.green(color) / 255.0f
    val blue = Color.blue(color) / 255.0f

    if (darkMode) {
        // A near-black color becomes white in dark mode; for example 20,20,20 scales to about
        // 0.078 per channel, luminance is about 0.078, under 0.1, so white is returned.
        if (abs(0 - luminance(red, green, blue)) < 0.1) {
            return Color.WHITE
        }
    } else {
        if (abs(1 - luminance(red, green, blue)) < 0.1) {
        }
    }

    // Colors with no table entry that fail the dark-mode test come back unchanged.
    return color
}

/**
 * The weights sum to 1, so channels in 0..1 give a result in 0..1; the sum is computed as Double
 * and narrowed to Float.
 */
fun luminance(red: Float, green: Float, blue: Float): Float {
    return (0.2126 * red + 0.7152 * green + 0.0722 * blue).toFloat()
}
