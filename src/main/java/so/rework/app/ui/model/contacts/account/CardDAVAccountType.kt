/*
 * Defines the CardDAV contact account type: which kinds of contact data it supports, and which
 * editor fields and type choices each kind offers. The constructor sets the type codes and then
 * calls the base class's add methods one after another. Four of those methods are overridden here.
 * Each override lets the base build the kind, then assigns fresh empty lists and fills them, so
 * the entries listed here are the full set for that kind. A DefinitionException from any step is
 * logged, and mIsInitialized is not set to true.
 */
package so.rework.app.ui.model.contacts.account

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.contact_title
import app.rendavan.desktop.desktop.generated.resources.event_labels
import app.rendavan.desktop.desktop.generated.resources.ghostData_company
import app.rendavan.desktop.desktop.generated.resources.job_title
import app.rendavan.desktop.desktop.generated.resources.name_family
import app.rendavan.desktop.desktop.generated.resources.name_given
import app.rendavan.desktop.desktop.generated.resources.name_middle
import app.rendavan.desktop.desktop.generated.resources.name_phonetic_family
import app.rendavan.desktop.desktop.generated.resources.name_phonetic_given
import app.rendavan.desktop.desktop.generated.resources.name_phonetic_middle
import app.rendavan.desktop.desktop.generated.resources.name_suffix
import app.rendavan.desktop.desktop.generated.resources.nickname_labels
import app.rendavan.desktop.desktop.generated.resources.website_labels
import app.rendavan.desktop.desktop.generated.resources.work_department
import com.google.common.collect.Lists
import com.ninefolders.hd3.LogTimber
import so.rework.app.ui.model.contacts.DataKind
import so.rework.app.ui.model.contacts.EditField

class CardDAVAccountType : BaseAccountType() {

    init {
        // Set before any kind is added, using the code 1 from the companion.
        accountType = ACCOUNT_TYPE
        // Must stay equal to the literal tested by isCardDavContactType, or that check stops
        // matching this type.
        contactType = "CardDAV"

        try {
            addDataKindStructuredName()
            addDataKindOrganization()
            addDataKindPhone()
            addDataKindEmail()
            addDataKindStructuredPostal()
            addDataKindPhoto()
            addDataKindEvent()
            addDataKindWebsite()
            addDataKindRelation()
            addDataKindNote()
            // Reached only if all ten add calls return without throwing.
            mIsInitialized = true
        } catch (e: DefinitionException) {
            // The exception is caught here, so construction still completes; only the initialized
            // flag shows the failure.
            LogTimber.tag(TAG).e("Failed to build google account type")
        }
    }

    @Throws(DefinitionException::class)
    public override fun addDataKindStructuredName(): DataKind {
        // The base call creates the kind; its field list is then replaced, so base-provided fields
        // are dropped.
        val kind = super.addDataKindStructuredName()
        kind.fieldList = Lists.newArrayList()
        if (kind.fieldList != null) {
            val list = kind.fieldList ?: return kind

            // Title, middle name, suffix, the phonetic parts and nickname are optional; given and
            // family names are not.
            list.add(EditField("NAME_FIELD_TITLE", Res.string.contact_title).setOptional(true))
            list.add(EditField("NAME_FIELD_FIRST_NAME", Res.string.name_given))
            list.add(EditField("NAME_FIELD_MIDDLE_NAME", Res.string.name_middle).setOptional(true))
            list.add(EditField("NAME_FIELD_LAST_NAME", Res.string.name_family))
            list.add(EditField("NAME_FIELD_SUFFIX", Res.string.name_suffix).setOptional(true))

            // Phonetic name parts, kept in the same given, middle, family order as the plain names
            // above.
            list.add(EditField("NAME_FIELD_YOMI_FIRST_NAME", Res.string.name_phonetic_given).setOptional(true))
            list.add(EditField("NAME_FIELD_YOMI_MIDDLE_NAME", Res.string.name_phonetic_middle).setOptional(true))
            list.add(EditField("NAME_FIELD_YOMI_LAST_NAME", Res.string.name_phonetic_family).setOptional(true))

            list.add(EditField("NAME_FIELD_NICK_NAME", Res.string.nickname_labels).setOptional(true))
        }
        return kind
    }

    @Throws(DefinitionException::class)
    override protected fun addDataKindOrganization(): DataKind {
        val kind = super.addDataKindOrganization()
        kind.fieldList = Lists.newArrayList()
        if (kind.fieldList != null) {
            val list = kind.fieldList ?: return kind
            // Company and job title are required fields; department is optional.
            list.add(EditField("WORK_FIELD_COMPANY", Res.string.ghostData_company))
            list.add(EditField("WORK_FIELD_DEPARTMENT", Res.string.work_department).setOptional(true))
            list.add(EditField("WORK_FIELD_JOB_TITLE", Res.string.job_title))
        }
        return kind
    }

    @Throws(DefinitionException::class)
    public override fun addDataKindEvent(): DataKind {
        val kind = super.addDataKindEvent()
        // Two event types replace whatever the base supplied: codes 0 and 1, both built with
        // false.
        kind.typeList = Lists.newArrayList()
        if (kind.typeList != null) {
            val list = kind.typeList ?: return kind
            list.add(buildEventType(0, false))
        }

        if (kind.typeList != null) {
            val list = kind.typeList ?: return kind
            // Only the second event type, code 1, can appear more than once on a contact.
            list.add(buildEventType(1, false).setMultiAble(true))
        }

        kind.fieldList = Lists.newArrayList()
        if (kind.fieldList != null) {
            val list = kind.fieldList ?: return kind
            // Events take one editable field, whatever type is chosen.
            list.add(EditField("FIELD_DATA", Res.string.event_labels))
        }
        return kind
    }

    @Throws(DefinitionException::class)
    override protected fun addDataKindWebsite(): DataKind {
        val kind = super.addDataKindWebsite()
        // Nine link types are registered: 7 to 12 (six), 14, then 15 and 16; code 13 is not added.
        kind.typeList = Lists.newArrayList()
        if (kind.typeList != null) {
            val list = kind.typeList ?: return kind
            list.add(buildWebLinkType(7))
        }
        if (kind.typeList != null) {
            val list = kind.typeList ?: return kind
            list.add(buildWebLinkType(8))
        }
        if (kind.typeList != null) {
            val list = kind.typeList ?: return kind
            list.add(buildWebLinkType(9))
        }
        if (kind.typeList != null) {
            val list = kind.typeList ?: return kind
            list.add(buildWebLinkType(10))
        }
        if (kind.typeList != null) {
            val list = kind.typeList ?: return kind
            list.add(buildWebLinkType(11))
        }
        if (kind.typeList != null) {
            val list = kind.typeList ?: return kind
            list.add(buildWebLinkType(12))
        }
        if (kind.typeList != null) {
            val list = kind.typeList ?: return kind
            list.add(buildWebLinkType(14))
        }
        if (kind.typeList != null) {
            val list = kind.typeList ?: return kind
            // Codes 15 and 16 are both secondary, repeatable and keep their label in CUSTOM_LABEL;
            // only 15 is also set to have no label.
            list.add(
                buildWebLinkType(15)
                    .setSecondary(true)
                    .setMultiAble(true)
                    .setNoLabel(true)
                    .setCustomColumn("CUSTOM_LABEL")
            )
        }
        if (kind.typeList != null) {
            val list = kind.typeList ?: return kind
            list.add(
                buildWebLinkType(16)
                    .setSecondary(true)
                    .setMultiAble(true)
                    .setCustomColumn("CUSTOM_LABEL")
            )
        }
        // Every link type shares this single webpage field.
        kind.fieldList = Lists.newArrayList()
        if (kind.fieldList != null) {
            val list = kind.fieldList ?: return kind
            list.add(EditField("WEBPAGE_FIELD", Res.string.website_labels))
        }
        return kind
    }

    companion object {
        /**
         * Tag for the log line written when the constructor fails.
         */
        const val TAG = "ExternalAccountType"
        /**
         * Assigned to accountType in the constructor.
         */
        const val ACCOUNT_TYPE = 1

        /**
         * Exact, case-sensitive match against the contactType set in the constructor; "carddav" or
         * " CardDAV" returns false.
         */
        fun isCardDavContactType(cardDAV: String): Boolean {
            return "CardDAV" == cardDAV
        }
    }
}
