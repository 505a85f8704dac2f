/*
 * Sorts an entry into one of seven size bands, each returned as an IdSection that getSectionName
 * labels. The checks run from the largest threshold down and return on the first match. Each band
 * therefore includes its lower bound and excludes its upper one, and anything under 10 KB,
 * including zero, falls to SizeTiny.
 */
package so.rework.app.ui.screens.mail.list.component

import com.ninefolders.hd3.domain.model.virtual.SectionSource

class SizeSectionItem<T : SectionSource> : SectionItem<T> {

    override fun calculateSection(targetValue: T): Section {
        val size = targetValue.size

        if (size >= SIZE_25MB_LONG) {
            return IdSection(SectionId.SizeEnormous)
        }

        if (SIZE_10MB_LONG <= size && size < SIZE_25MB_LONG) {
            return IdSection(SectionId.SizeHuge)
        }

        if (SIZE_5MB_LONG <= size && size < SIZE_10MB_LONG) {
            return IdSection(SectionId.SizeVerLarge)
        }

        // For example, 3,000,000 bytes is below 5,242,880 but at least 1,048,576, so it is
        // SizeLarge.
        if (SIZE_1MB_LONG <= size && size < SIZE_5MB_LONG) {
            return IdSection(SectionId.SizeLarge)
        }

        if (SIZE_25KB_LONG <= size && size < SIZE_1MB_LONG) {
            return IdSection(SectionId.SizeMedium)
        }

        if (SIZE_10KB_LONG <= size && size < SIZE_25KB_LONG) {
            return IdSection(SectionId.SizeSmall)
        }

        return IdSection(SectionId.SizeTiny)
    }

    companion object {
        /**
         * Thresholds use binary multiples, so 25 MB here is 26,214,400 bytes.
         */
        const val SIZE_25MB_LONG: Long = 25 * 1024 * 1024
        const val SIZE_10MB_LONG: Long = 10 * 1024 * 1024
        const val SIZE_5MB_LONG: Long = 5 * 1024 * 1024
        const val SIZE_1MB_LONG: Long = 1 * 1024 * 1024
        const val SIZE_25KB_LONG: Int = 25 * 1024
        const val SIZE_10KB_LONG: Int = 10 * 1024
    }
}
