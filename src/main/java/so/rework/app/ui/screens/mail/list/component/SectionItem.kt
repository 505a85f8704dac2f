/*
 * Turns a Section into the header text shown above a group of entries. A SectionItem first maps
 * one SectionSource to a Section through calculateSection, and the shared getSectionName then
 * renders it. An IntSection becomes a month or year name formatted from its time, a StringSection
 * shows its text, and an IdSection is looked up in the string resources. Because that lookup uses
 * stringResource, the name can only be resolved while composing.
 */
package so.rework.app.ui.screens.mail.list.component

import androidx.compose.runtime.Composable

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.conv_section_older
import app.rendavan.desktop.desktop.generated.resources.last_month
import app.rendavan.desktop.desktop.generated.resources.last_week
import app.rendavan.desktop.desktop.generated.resources.priority_high
import app.rendavan.desktop.desktop.generated.resources.priority_low
import app.rendavan.desktop.desktop.generated.resources.priority_normal
import app.rendavan.desktop.desktop.generated.resources.size_enormous
import app.rendavan.desktop.desktop.generated.resources.size_huge
import app.rendavan.desktop.desktop.generated.resources.size_large
import app.rendavan.desktop.desktop.generated.resources.size_medium
import app.rendavan.desktop.desktop.generated.resources.size_small
import app.rendavan.desktop.desktop.generated.resources.size_tiny
import app.rendavan.desktop.desktop.generated.resources.size_ver_large
import app.rendavan.desktop.desktop.generated.resources.this_month
import app.rendavan.desktop.desktop.generated.resources.this_week
import app.rendavan.desktop.desktop.generated.resources.today
import app.rendavan.desktop.desktop.generated.resources.yesterday

import com.ninefolders.hd3.domain.debug.NPDebug
import com.ninefolders.hd3.domain.model.virtual.SectionSource

import org.jetbrains.compose.resources.stringResource
import org.joda.time.format.DateTimeFormat

/**
 * Grouping rule for list entries: each implementation decides, from one SectionSource, which
 * Section that entry falls into.
 */
interface SectionItem<T: SectionSource> {
    /**
     * getSectionName builds the header from the returned Section alone, so the Section must carry
     * everything the header needs.
     */
    fun calculateSection(targetValue: T): Section

    companion object {
        /**
         * Composable because the IdSection branch reads localized strings through stringResource,
         * so callers must be inside a composition even when the section is an int or string
         * section.
         */
        @Composable
        fun getSectionName(section: Section): String {
            return when (section) {
                is IntSection -> {
                    // Values up to 12 are months, anything larger is a year
                    if (section.value <= 12) {
                        // Prints only the full month name of section.time in the default locale,
                        // so entries from any March share the header March.
                        DateTimeFormat.forPattern("MMMM").print(section.time)
                    } else {
                        // Prints only the year of section.time, so all entries of one year share a
                        // header.
                        DateTimeFormat.forPattern("yyyy").print(section.time)
                    }
                }

                is StringSection -> {
                    // A null text gives an empty header rather than failing.
                    section.text ?: ""
                }

                is IdSection -> {
                    when (section.sectionId) {
                        SectionId.Today -> {
                            stringResource(Res.string.today)
                        }

                        SectionId.Yesterday -> {
                            stringResource(Res.string.yesterday)
                        }
                        SectionId.ThisWeek -> {
                            stringResource(Res.string.this_week)
                        }

                        SectionId.LatestWeek -> {
                            stringResource(Res.string.last_week)
                        }

                        SectionId.ThisMonth -> {
                            stringResource(Res.string.this_month)
                        }

                        SectionId.LastMonth -> {
                            stringResource(Res.string.last_month)
                        }

                        SectionId.Older -> {
                            stringResource(Res.string.conv_section_older)
                       }

                        SectionId.Low -> {
                            stringResource(Res.string.priority_low)
                        }

                        SectionId.High -> {
                            stringResource(Res.string.priority_high)
                        }

                        SectionId.Normal -> {
                            stringResource(Res.string.priority_normal)
                        }
                        SectionId.SizeEnormous -> {
                            // Each size id passes a readable byte range as a format argument into
                            // its resource string, describing the band that SizeSectionItem
                            // assigns.
                            stringResource(Res.string.size_enormous, " > 25MB")
                        }
                        SectionId.SizeHuge -> {
                            stringResource(Res.string.size_huge, "10 - 25MB")
                        }
                        SectionId.SizeVerLarge -> {
                            stringResource(Res.string.size_ver_large, "5 - 10MB")
                        }
                        SectionId.SizeLarge -> {
                            stringResource(Res.string.size_large, "1 - 5MB")
                        }
                        SectionId.SizeMedium -> {
                            stringResource(Res.string.size_medium, "25KB < 1MB")
                        }
                        SectionId.SizeSmall -> {
                            stringResource(Res.string.size_small, "10KB < 25KB")
                        }
                        SectionId.SizeTiny -> {
                            stringResource(Res.string.size_tiny, " < 10KB")
                        }
                        else -> {
                            // Any other SectionId has no header text and raises an error, so a new
                            // id needs its own branch here before it is produced.
                            throw NPDebug.shouldNotBeHere()
                        }
                    }
               }
            }
        }
    }

}
