/*
 * Models contact-editor data. A DataKind describes one mime type with optional lists of EditType
 * labels and EditField fields, built with setters that return the receiver for chaining. A
 * ValuesDelta holds one row's values by column name, plus its edit type and a visibility flag. A
 * ContactDelta groups such rows by mime type in the order they were added.
 */
package so.rework.app.ui.model.contacts

import org.jetbrains.compose.resources.StringResource

/**
 * One kind of contact data (phone, email, …): its edit types and the fields an editor shows for it.
 */
class DataKind(
    val mimeType: String,
    val titleRes: StringResource?,
    val weight: Int,
    val editable: Boolean,
) {
    /**
     * Both lists start as null; AccountType treats a null typeList as having no labels, so
     * getLabelRes gives null and isMultiSection gives false.
     */
    var typeList: MutableList<EditType>? = null
    var fieldList: MutableList<EditField>? = null

    companion object {
        /**
         * AccountType registers kinds under DataKind.mimeType, so each of these strings can back
         * only one kind per AccountType.
         */
        const val MIME_TYPE_STRUCTURED_NAME = "vnd.android.cursor.item/name"
        const val MIME_TYPE_NICKNAME = "vnd.android.cursor.item/nickname"
        const val MIME_TYPE_PHONE = "vnd.android.cursor.item/phone_v2"
        const val MIME_TYPE_EMAIL = "vnd.android.cursor.item/email_v2"
        const val MIME_TYPE_STRUCTURED_POSTAL = "vnd.android.cursor.item/postal-address_v2"
        const val MIME_TYPE_IM = "vnd.android.cursor.item/im"
        const val MIME_TYPE_ORGANIZATION = "vnd.android.cursor.item/organization"
        const val MIME_TYPE_PHOTO = "vnd.android.cursor.item/photo"
        const val MIME_TYPE_NOTE = "vnd.android.cursor.item/note"
        const val MIME_TYPE_WEBSITE = "vnd.android.cursor.item/website"
        const val MIME_TYPE_EVENT = "vnd.android.cursor.item/contact_event"
        const val MIME_TYPE_PERSONAL = "vnd.android.cursor.item/relation"
        const val MIME_TYPE_GROUP = "vnd.android.cursor.item/group_membership"
        const val MIME_TYPE_CUSTOM = "vnd.rework.cursor.item/custom"
        const val MIME_TYPE_EMPLOYEE = "vnd.rework.cursor.item/employee"
    }
}

/**
 * A field of a [DataKind] an editor shows, named by its [fieldType] column.
 */
class EditField(
    val fieldType: String,
    val titleRes: StringResource,
    val inputType: Int = 0,
) {
    var optional: Boolean = false
        private set

    /**
     * Returns this, so a field can be built and flagged in one expression.
     */
    fun setOptional(optional: Boolean): EditField {
        this.optional = optional
        return this
    }
}

/**
 * A label a [DataKind] row can carry, stored as [rawValue].
 */
open class EditType(
    val rawValue: Int,
    val labelRes: StringResource,
) {
    var secondary: Boolean = false
        private set
    var multiAble: Boolean = false
        private set
    var noLabel: Boolean = false
        private set
    var customColumn: String? = null
        private set

    fun setSecondary(secondary: Boolean): EditType {
        this.secondary = secondary
        return this
    }

    fun setMultiAble(multiAble: Boolean): EditType {
        this.multiAble = multiAble
        return this
    }

    fun setNoLabel(noLabel: Boolean): EditType {
        this.noLabel = noLabel
        return this
    }

    fun setCustomColumn(column: String): EditType {
        customColumn = column
        return this
    }

    /**
     * Identity rests on rawValue alone: two types with equal rawValue but different labels or
     * flags compare equal, and hashCode returns rawValue to stay consistent with that.
     */
    override fun equals(other: Any?): Boolean = other is EditType && other.rawValue == rawValue

    override fun hashCode(): Int = rawValue
}

/**
 * One contact data row: its [mimetype], its edit type and its values by column.
 */
class ValuesDelta(val mimetype: String) {
    /**
     * Keeps insertion order; setting an existing key replaces its value in place, and both a
     * stored null and a missing key read back as null.
     */
    private val values = LinkedHashMap<String, String?>()

    var editType: Int = 0

    /**
     * Starts false, and setVisible can only turn it on; nothing here turns it off.
     */
    var isVisible: Boolean = false
        private set

    fun setVisible() {
        isVisible = true
    }

    fun setValue(key: String, value: String?) {
        values[key] = value
    }

    fun getValue(key: String): String? = values[key]

    fun getEditTypeValue(): Int = editType
}

/**
 * The data rows of one contact, grouped by mimetype.
 */
class ContactDelta {
    /**
     * Maps each mime type to its rows, both kept in the order first added; the same ValuesDelta
     * added twice appears twice.
     */
    private val entries = LinkedHashMap<String, MutableList<ValuesDelta>>()

    fun addEntry(entry: ValuesDelta) {
        entries.getOrPut(entry.mimetype) { mutableListOf() }.add(entry)
    }

    /**
     * Returns null, not an empty list, for a mime type that has no rows.
     */
    fun getMimeEntries(mimeType: String): List<ValuesDelta>? = entries[mimeType]
}
