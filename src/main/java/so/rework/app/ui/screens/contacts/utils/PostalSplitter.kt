/*
 * Turns postal parts into one address string, ordered for the locale given at construction. Postal
 * is filled from a ValuesDelta, then join picks the order and separator.
 */
package so.rework.app.ui.screens.contacts.utils

import java.util.Locale
import so.rework.app.ui.model.contacts.ValuesDelta

class PostalSplitter(private val locale: Locale) {

    class Postal {
        var street: String? = null
        var pobox: String? = null
        var neighborhood: String? = null
        var city: String? = null
        var region: String? = null
        var postcode: String? = null
        var country: String? = null
        var formatted: String? = null

        fun fromValues(values: ValuesDelta) {
            street = values.getValue("POSTAL_FIELD_STREET")
            pobox = values.getValue("POSTAL_FIELD_POBOX")
            neighborhood = values.getValue("POSTAL_FIELD_EXTENDED")
            city = values.getValue("POSTAL_FIELD_CITY")
            region = values.getValue("POSTAL_FIELD_REGION")
            postcode = values.getValue("POSTAL_FIELD_POSTCODE")
            country = values.getValue("POSTAL_FIELD_COUNTRY")
            formatted = values.getValue("POSTAL_FIELD_FORMATTED")
        }
    }

    /** Joins the parts of [postal] into one address, on several lines when [multiline]. */
    fun join(postal: Postal, multiline: Boolean): String {
        // When all seven parts are blank, the preformatted text is returned, or an empty string
        // when that is null too.
        if (postal.street.isNullOrBlank() && postal.city.isNullOrBlank() && postal.region.isNullOrBlank() &&
            postal.postcode.isNullOrBlank() && postal.country.isNullOrBlank() && postal.pobox.isNullOrBlank() &&
            postal.neighborhood.isNullOrBlank()
        ) {
            return postal.formatted.orEmpty()
        }
        val separator = if (multiline) "\n" else ", "
        // Japanese, Korean and Chinese run from country down to street. Other languages run from
        // street to country, with city, region and postcode on one line.
        val eastAsian = locale.language in setOf("ja", "ko", "zh")
        // For example, city "Springfield", region "IL" and postcode "62701" give "Springfield IL
        // 62701".
        val cityLine = listOf(postal.city, postal.region, postal.postcode).filterNot { it.isNullOrBlank() }
            .joinToString(" ")
        val lines = if (eastAsian) {
            listOf(postal.country, postal.postcode, postal.region, postal.city, postal.neighborhood, postal.street, postal.pobox)
        } else {
            listOf(postal.street, postal.pobox, postal.neighborhood, cityLine, postal.country)
        }
        // Blank entries are dropped before the !!, and each kept part is trimmed. For example,
        // street "1 Main St", city "Springfield" and country "US" on one line give "1 Main St,
        // Springfield, US".
        return lines.filterNot { it.isNullOrBlank() }.joinToString(separator) { it!!.trim() }
    }
}
