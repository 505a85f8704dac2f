/*
 * Builds the editing schema for contact data. Each addDataKind method registers a DataKind through
 * addKind, then fills the kind's typeList with EditType labels and its fieldList with EditField
 * inputs. The build helpers pair a numeric type code with a title resource looked up from that
 * code. Chained setters then mark each type as multi-able, secondary, label-free or read from the
 * "CUSTOM_LABEL" column. Nothing here decides which kinds are added; callers or subclasses invoke
 * the open methods they need. The postal field order depends on the default locale at the moment
 * the method runs.
 */
package so.rework.app.ui.model.contacts.account

import androidx.compose.runtime.internal.StabilityInferred

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.contact_title
import app.rendavan.desktop.desktop.generated.resources.custom_section
import app.rendavan.desktop.desktop.generated.resources.email
import app.rendavan.desktop.desktop.generated.resources.event_labels
import app.rendavan.desktop.desktop.generated.resources.ghostData_company
import app.rendavan.desktop.desktop.generated.resources.im_labels
import app.rendavan.desktop.desktop.generated.resources.job_title
import app.rendavan.desktop.desktop.generated.resources.name_
import app.rendavan.desktop.desktop.generated.resources.name_family
import app.rendavan.desktop.desktop.generated.resources.name_given
import app.rendavan.desktop.desktop.generated.resources.name_middle
import app.rendavan.desktop.desktop.generated.resources.name_phonetic_family
import app.rendavan.desktop.desktop.generated.resources.name_phonetic_given
import app.rendavan.desktop.desktop.generated.resources.name_suffix
import app.rendavan.desktop.desktop.generated.resources.nickname_labels
import app.rendavan.desktop.desktop.generated.resources.note
import app.rendavan.desktop.desktop.generated.resources.organization_labels
import app.rendavan.desktop.desktop.generated.resources.personal
import app.rendavan.desktop.desktop.generated.resources.phone_labels
import app.rendavan.desktop.desktop.generated.resources.pobox
import app.rendavan.desktop.desktop.generated.resources.postal_address
import app.rendavan.desktop.desktop.generated.resources.postal_city
import app.rendavan.desktop.desktop.generated.resources.postal_country
import app.rendavan.desktop.desktop.generated.resources.postal_postcode
import app.rendavan.desktop.desktop.generated.resources.postal_region
import app.rendavan.desktop.desktop.generated.resources.postal_street
import app.rendavan.desktop.desktop.generated.resources.postal_street_address_line_2
import app.rendavan.desktop.desktop.generated.resources.website_labels
import app.rendavan.desktop.desktop.generated.resources.work_department
import app.rendavan.desktop.desktop.generated.resources.work_office
import app.rendavan.desktop.desktop.generated.resources.work_phonetic_company

import com.google.common.collect.Lists

import java.util.Locale

import org.jetbrains.compose.resources.ExperimentalResourceApi

import so.rework.app.ui.model.contacts.DataKind
import so.rework.app.ui.model.contacts.EditField
import so.rework.app.ui.model.contacts.EditType

@StabilityInferred(parameters = 1)
@ExperimentalResourceApi
open class BaseAccountType : AccountType() {
    /**
     * Contact type identifier strings shared at class level; Weight's companion repeats the same
     * five values, so changing an identifier means changing both places.
     */
    companion object {
        const val ExchangeContactType: String = "ExchangeContact"
        const val EWSContactType: String = "EWSContact"
        const val GoogleContactType: String = "GoogleContact"
        const val CustomerContactType: String = "CustomerContact"
        const val CardDAV: String = "CardDAV"

        /**
         * Maximum lines for a note.
         */
        const val MAX_LINES_FOR_NOTE: Int = 100
    }

    /**
     * Numeric weights for kinds. NONE is -1, the same value addDataKindPhoto passes literally; the
     * other kinds here pass literal 0 or 1 in that constructor slot instead of these constants.
     */
    protected interface Weight {
        companion object {
            const val NONE: Int = -1
            const val ORGANIZATION: Int = 10
            const val PHONE: Int = 20
            const val EMAIL: Int = 30
            const val NOTE: Int = 40
            const val STRUCTURED_POSTAL: Int = 50
            const val EVENT: Int = 120
            const val IM: Int = 140
            const val SIP_ADDRESS: Int = 145
            const val WEBSITE: Int = 160
            const val CUSTOM_ITEM: Int = 200
            const val ExchangeContactType: String = "ExchangeContact"
            const val EWSContactType: String = "EWSContact"
            const val GoogleContactType: String = "GoogleContact"
            const val CustomerContactType: String = "CustomerContact"
            const val CardDAV: String = "CardDAV"
        }
    }

    /**
     * Stores the type code and derives the title from the same code, so one integer determines
     * both the stored type and its displayed label.
     */
    fun buildPhoneType(type: Int) = EditType(type, getPhoneTitleRes(type))

    /**
     * Open, unlike the other builders: addDataKindEmail calls this method, so a subclass override
     * changes every email label that method builds.
     */
    open fun buildEmailType(type: Int) = EditType(type, getEmailTitleRes(type))

    fun buildPostalType(type: Int) = EditType(type, getPostalTitleRes(type))

    fun buildImType(type: Int) = EditType(type, getIMTitleRes(type))

    /**
     * setYearOptional's result is cast back to EditType so this builder returns the same type as
     * the others; the cast throws ClassCastException if that result is not an EditType. Every call
     * in this class passes false.
     */
    fun buildEventType(type: Int, yearOptional: Boolean): EditType =
        EventEditType(type, getEventTitleRes(type)).setYearOptional(yearOptional) as EditType

    fun buildWebLinkType(type: Int) =
        EditType(type, getWebLinkTitleRes(type))

    fun buildRelationType(type: Int) =
        EditType(type, getRelationTitleRes(type))

    /**
     * The code is stored but does not choose the title: every note type gets Res.string.note, and
     * buildCustomType below likewise always uses custom_section.
     */
    fun buildNoteType(type: Int) = EditType(type, Res.string.note)

    fun buildCustomType(type: Int) = EditType(type, Res.string.custom_section)

    /**
     * Add the structured name DataKind
     *
     * @return the DataKind
     */
    @Throws(DefinitionException::class)
    open fun addDataKindStructuredName(): DataKind {
        // The name kind passes Weight.NONE (-1) and never gets a typeList, only fields, so it
        // offers no label choices.
        val kind = addKind(DataKind(
            DataKind.MIME_TYPE_STRUCTURED_NAME,
            Res.string.name_,
            Weight.NONE,
            true
        ))
        // A fresh list is assigned and then read back through the property. Because of the ?.
        // calls, if the getter ever returned null, every add below would be skipped silently and
        // the kind would be returned with no fields.
        kind.fieldList = Lists.newArrayList()
        val list = kind.fieldList
        // Field order is title, given, middle, family, suffix, phonetic given, phonetic family,
        // nickname; only given and family names are not marked optional.
        list?.add(EditField(
            "NAME_FIELD_TITLE",
            Res.string.contact_title
        ).setOptional(true))
        list?.add(EditField(
            "NAME_FIELD_FIRST_NAME",
            Res.string.name_given
        ))
        list?.add(EditField(
            "NAME_FIELD_MIDDLE_NAME",
            Res.string.name_middle
        ).setOptional(true))
        list?.add(EditField(
            "NAME_FIELD_LAST_NAME",
            Res.string.name_family
        ))
        list?.add(EditField(
            "NAME_FIELD_SUFFIX",
            Res.string.name_suffix
        ).setOptional(true))
        list?.add(EditField(
            "NAME_FIELD_YOMI_FIRST_NAME",
            Res.string.name_phonetic_given
        ).setOptional(true))
        list?.add(
            EditField(
                "NAME_FIELD_YOMI_LAST_NAME",
                Res.string.name_phonetic_family
            )
                .setOptional(true)
        )
        list?.add(
            EditField(
                "NAME_FIELD_NICK_NAME",
                Res.string.nickname_labels
            )
                .setOptional(true)
        )
        return kind
    }

    /**
     * Add the phone DataKind
     *
     * @return the DataKind
     */
    @Throws(DefinitionException::class)
    open fun addDataKindPhone(): DataKind {
        // Phone registers its kind first and then attaches types and fields to the returned
        // instance, so those changes apply to the object addKind returned.
        val mKind = addKind(DataKind(
            DataKind.MIME_TYPE_PHONE,
            Res.string.phone_labels,
            0,
            true,
        ))

        // Types are added in the order 0, 3, 1, 5, 7, 19, 20, 21, and all of them are multi-able.
        // Codes 5, 7, 20 and 21 are secondary.
        mKind.typeList = Lists.newArrayList()
        val list = mKind.typeList
        list?.add(buildPhoneType(0).setMultiAble(true))
        list?.add(buildPhoneType(3).setMultiAble(true))
        list?.add(buildPhoneType(1).setMultiAble(true))
        list?.add(buildPhoneType(5).setSecondary(true).setMultiAble(true))
        list?.add(buildPhoneType(7).setSecondary(true).setMultiAble(true))
        list?.add(buildPhoneType(19).setMultiAble(true))
        // Codes 20 and 21 take their label text from the "CUSTOM_LABEL" column; 20 additionally
        // sets noLabel, while 21 does not.
        list?.add(buildPhoneType(20)
            .setSecondary(true)
            .setMultiAble(true)
            .setNoLabel(true)
            .setCustomColumn("CUSTOM_LABEL"))
        list?.add(buildPhoneType(21)
            .setSecondary(true)
            .setMultiAble(true)
            .setCustomColumn("CUSTOM_LABEL"))

        mKind.fieldList = Lists.newArrayList()
        val fieldList = mKind.fieldList
        // The phone kind has one input field, keyed "FIELD_DATA" and titled with the same resource
        // as the kind itself.
        fieldList?.add(EditField("FIELD_DATA", Res.string.phone_labels))
        return mKind
    }

    /**
     * Add the email DataKind
     *
     * @return the DataKind
     */
    @Throws(DefinitionException::class)
    open fun addDataKindEmail(): DataKind {
        // Because buildEmailType is open, the titles of these five types come from whichever
        // override the runtime subclass provides.
        val mKind = addKind(DataKind(DataKind.MIME_TYPE_EMAIL,
            Res.string.email,
            0,
            true
        ))

        mKind.typeList = Lists.newArrayList()
        val list = mKind.typeList
        // Order is 1, 0, 2, then the custom-column pair 3 and 4. All five are multi-able, and only
        // 3 also sets noLabel.
        list?.add(buildEmailType(1).setMultiAble(true))
        list?.add(buildEmailType(0).setMultiAble(true))
        list?.add(buildEmailType(2).setMultiAble(true))
        list?.add(buildEmailType(3)
            .setSecondary(true)
            .setMultiAble(true)
            .setNoLabel(true)
            .setCustomColumn("CUSTOM_LABEL"))
        list?.add(buildEmailType(4)
            .setSecondary(true)
            .setMultiAble(true)
            .setCustomColumn("CUSTOM_LABEL"))

        mKind.fieldList = Lists.newArrayList()
        val fieldList = mKind.fieldList
        fieldList?.add(EditField("EMAIL_FIELD_ADDRESS", Res.string.email))
        return mKind
    }

    /**
     * Add the structured postal DataKind
     *
     * @return the DataKind
     */
    @Throws(DefinitionException::class)
    open fun addDataKindStructuredPostal(): DataKind {
        val mKind = addKind(
            DataKind(DataKind.MIME_TYPE_STRUCTURED_POSTAL, Res.string.postal_address, 0, true))

        // Only the language part of the default locale is compared. For example, a default of
        // Japanese in Japan gives language "ja", which selects the country-first order below; a
        // Korean default gives "ko" and the same order.
        val useJapaneseOrder = "ja" == Locale.getDefault().language
        val useKoreanOrder = "ko" == Locale.getDefault().language

        mKind.typeList = Lists.newArrayList()
        val list = mKind.typeList
        // Postal codes 0 to 2 are plain multi-able types; 3 and 4 are secondary and read their
        // label from "CUSTOM_LABEL", with 3 also set to noLabel.
        list?.add(buildPostalType(0).setMultiAble(true))
        list?.add(buildPostalType(1).setMultiAble(true))
        list?.add(buildPostalType(2).setMultiAble(true))
        list?.add(buildPostalType(3).setSecondary(true)
            .setMultiAble(true).setCustomColumn("CUSTOM_LABEL").setNoLabel(true))
        list?.add(buildPostalType(4).setSecondary(true)
            .setMultiAble(true).setCustomColumn("CUSTOM_LABEL"))

        mKind.fieldList = Lists.newArrayList()
        // Both branches add the same seven fields and differ only in order. Here the order runs
        // from country down to street, with the PO box last.
        if (useJapaneseOrder || useKoreanOrder) {
            val fieldList = mKind.fieldList
            fieldList?.add(EditField("POSTAL_FIELD_COUNTRY", Res.string.postal_country))
            fieldList?.add(EditField("POSTAL_FIELD_POSTCODE", Res.string.postal_postcode))
            fieldList?.add(EditField("POSTAL_FIELD_REGION", Res.string.postal_region))
            fieldList?.add(EditField("POSTAL_FIELD_CITY", Res.string.postal_city))
            fieldList?.add(EditField("POSTAL_FIELD_STREET", Res.string.postal_street))
            fieldList?.add(EditField("POSTAL_FIELD_EXTENDED", Res.string.postal_street_address_line_2))
            fieldList?.add(EditField("POSTAL_FIELD_POBOX", Res.string.pobox))
        } else {
            // The default order runs from street up to country, and also ends with the PO box.
            val fieldList = mKind.fieldList
            fieldList?.add(EditField("POSTAL_FIELD_STREET", Res.string.postal_street))
            fieldList?.add(EditField("POSTAL_FIELD_EXTENDED", Res.string.postal_street_address_line_2))
            fieldList?.add(EditField("POSTAL_FIELD_CITY", Res.string.postal_city))
            fieldList?.add(EditField("POSTAL_FIELD_REGION", Res.string.postal_region))
            fieldList?.add(EditField("POSTAL_FIELD_POSTCODE", Res.string.postal_postcode))
            fieldList?.add(EditField("POSTAL_FIELD_COUNTRY", Res.string.postal_country))
            fieldList?.add(EditField("POSTAL_FIELD_POBOX", Res.string.pobox))
        }
        return mKind
    }

    /**
     * Add the IM DataKind
     *
     * @return the DataKind
     */
    @Throws(DefinitionException::class)
    protected open fun addDataKindIm(): DataKind {
        // The three IM types 0, 1 and 2 get none of the chained setters, so they are neither
        // multi-able nor secondary and have no custom column.
        val mKind = addKind(
            DataKind(DataKind.MIME_TYPE_IM, Res.string.im_labels, 0, true))

        mKind.typeList = Lists.newArrayList()
        mKind.typeList?.add(buildImType(0))
        mKind.typeList?.add(buildImType(1))
        mKind.typeList?.add(buildImType(2))

        mKind.fieldList = Lists.newArrayList()
        mKind.fieldList?.add(EditField("FIELD_DATA", Res.string.im_labels))
        return mKind
    }

    /**
     * Add the organization struct DataKind
     *
     * @return the DataKind
     */
    @Throws(DefinitionException::class)
    protected open fun addDataKindOrganization(): DataKind {
        // Organization sets no typeList, only fields. Company and job title are not marked
        // optional; department, office and phonetic company are optional.
        val mKind = addKind(
            DataKind(DataKind.MIME_TYPE_ORGANIZATION, Res.string.organization_labels, 1, true))

        mKind.fieldList = Lists.newArrayList()
        val list = mKind.fieldList
        list?.add(EditField("WORK_FIELD_COMPANY", Res.string.ghostData_company))
        list?.add(EditField("WORK_FIELD_DEPARTMENT", Res.string.work_department).setOptional(true))
        list?.add(EditField("WORK_FIELD_JOB_TITLE", Res.string.job_title))
        list?.add(EditField("WORK_FIELD_OFFICE", Res.string.work_office).setOptional(true))
        list?.add(
            EditField("WORK_FIELD_YOMI_COMPANY", Res.string.work_phonetic_company).setOptional(true))
        return mKind
    }

    /**
     * Add the photo DataKind
     *
     * @return the DataKind
     */
    @Throws(DefinitionException::class)
    protected open fun addDataKindPhoto(): DataKind {
        // The photo kind passes -1 in the position where other kinds pass 0, 1 or Weight.NONE, and
        // it sets no typeList.
        val kind = addKind(DataKind(
            DataKind.MIME_TYPE_PHOTO,
            Res.string.phone_labels,
            -1,
            true,
        ))

        kind.fieldList = Lists.newArrayList()
        // This is the one EditField built here with a third argument, -1; every other field uses
        // the two-argument form.
        kind.fieldList?.add(EditField("PHOTO_FIELD",
            Res.string.phone_labels,
            -1))
        return kind
    }

    /**
     * Add the note DataKind
     *
     * @return the DataKind
     */
    @Throws(DefinitionException::class)
    protected open fun addDataKindNote(): DataKind {
        val mKind = addKind(DataKind(
            DataKind.MIME_TYPE_NOTE,
            Res.string.note,
            1,
            true,
        ))

        // Only code 0 is added, with no setMultiAble call, unlike phone, email or website types.
        mKind.typeList = Lists.newArrayList()
        mKind.typeList?.add(buildNoteType(0))

        mKind.fieldList = Lists.newArrayList()
        mKind.fieldList?.add(EditField("FIELD_DATA", Res.string.note))
        return mKind
    }

    /**
     * Add the weblinks DataKind
     *
     * @return the DataKind
     */
    @Throws(DefinitionException::class)
    protected open fun addDataKindWebsite(): DataKind {
        val mKind = addKind(DataKind(
            DataKind.MIME_TYPE_WEBSITE,
            Res.string.website_labels,
            1,
            true,
        ))

        mKind.typeList = Lists.newArrayList()
        // The website kind offers a single type, code 7, marked multi-able, so the label list has
        // one entry.
        mKind.typeList?.add(buildWebLinkType(7).setMultiAble(true))

        mKind.fieldList = Lists.newArrayList()
        mKind.fieldList?.add(EditField("WEBPAGE_FIELD", Res.string.website_labels))
        return mKind
    }

    /**
     * Add the Date/Events DataKind
     *
     * @return the DataKind
     */
    @Throws(DefinitionException::class)
    open fun addDataKindEvent(): DataKind {
        val mKind = addKind(
            DataKind(DataKind.MIME_TYPE_EVENT, Res.string.event_labels, 0, true))

        mKind.typeList = Lists.newArrayList()
        // Code 0 is the only event type without setMultiAble. No event type has an optional year,
        // since every call passes false.
        mKind.typeList?.add(buildEventType(0, false))
        mKind.typeList?.add(buildEventType(1, false).setMultiAble(true))
        mKind.typeList?.add(buildEventType(2, false).setMultiAble(true))
        // Codes 3 and 4 follow the same custom-label pattern as the phone, email and postal kinds:
        // both are secondary and read "CUSTOM_LABEL", and only 3 sets noLabel.
        mKind.typeList?.add(buildEventType(3,
            false)
            .setSecondary(true)
            .setMultiAble(true)
            .setNoLabel(true)
            .setCustomColumn("CUSTOM_LABEL"))
        mKind.typeList?.add(buildEventType(4,
            false).setSecondary(true).setMultiAble(true).setCustomColumn("CUSTOM_LABEL"))

        mKind.fieldList = Lists.newArrayList()
        mKind.fieldList?.add(EditField("FIELD_DATA", Res.string.event_labels))
        return mKind
    }

    /**
     * Add the relation DataKind
     *
     * @return the DataKind
     */
    @Throws(DefinitionException::class)
    open fun addDataKindRelation(): DataKind {
        val mKind = addKind(
            DataKind(DataKind.MIME_TYPE_PERSONAL, Res.string.personal, 0, true))

        // Unlike the other kinds, relation types are collected in a local list; += on this val
        // ArrayList resolves to plusAssign, which appends in the order written: 2, 13, 3 to 9, 0,
        // 1, 11, 12, 10, then 14 and 15.
        val labels: ArrayList<EditType> = Lists.newArrayList()
        labels += buildRelationType(2).setMultiAble(true)
        labels += buildRelationType(13).setMultiAble(true)
        labels += buildRelationType(3).setMultiAble(true)
        labels += buildRelationType(4).setMultiAble(true)
        labels += buildRelationType(5).setMultiAble(true)
        labels += buildRelationType(6).setMultiAble(true)
        labels += buildRelationType(7).setMultiAble(true)
        labels += buildRelationType(8).setMultiAble(true)
        labels += buildRelationType(9).setMultiAble(true)
        labels += buildRelationType(0).setMultiAble(true)
        labels += buildRelationType(1).setMultiAble(true)
        labels += buildRelationType(11).setMultiAble(true)
        labels += buildRelationType(12).setMultiAble(true)
        labels += buildRelationType(10).setMultiAble(true)
        // Codes 14 and 15 are the secondary custom-column pair; 14 also sets noLabel.
        labels += buildRelationType(14)
            .setSecondary(true)
            .setMultiAble(true)
            .setNoLabel(true)
            .setCustomColumn("CUSTOM_LABEL")
        labels += buildRelationType(15)
            .setSecondary(true)
            .setMultiAble(true)
            .setCustomColumn("CUSTOM_LABEL")
        // The complete list is assigned to the kind in one step, so this method needs no ?. calls
        // on typeList.
        mKind.typeList = labels

        mKind.fieldList = Lists.newArrayList()
        mKind.fieldList?.add(EditField("FIELD_DATA", Res.string.personal))
        return mKind
    }

    /**
     * Add the custom DataKind
     *
     * @return the DataKind
     */
    @Throws(DefinitionException::class)
    protected open fun addDataKindCustom(): DataKind {
        // The custom kind offers only the two secondary custom-column types, 0 with noLabel and 1
        // without. Both get the custom_section title whatever their code is.
        val mKind = addKind(DataKind(
            DataKind.MIME_TYPE_CUSTOM,
            Res.string.custom_section,
            1,
            true,
        ))

        mKind.typeList = Lists.newArrayList()
        mKind.typeList?.add(buildCustomType(0)
            .setSecondary(true)
            .setMultiAble(true)
            .setNoLabel(true)
            .setCustomColumn("CUSTOM_LABEL"))

        mKind.typeList?.add(buildCustomType(1)
            .setSecondary(true)
            .setMultiAble(true)
            .setCustomColumn("CUSTOM_LABEL"))

        mKind.fieldList = Lists.newArrayList()
        // As with phone, IM, note, event and relation, the single input field is keyed
        // "FIELD_DATA" and titled with the kind's own resource.
        mKind.fieldList?.add(EditField("FIELD_DATA", Res.string.custom_section))
        return mKind
    }
}
