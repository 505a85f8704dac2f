/*
 * Defines the contact account type whose contactType is "CustomerContact" and registers which data
 * kinds its contacts can carry. The constructor calls each addDataKind method in a fixed order.
 * The overridden website, postal and note methods first let BaseAccountType build the kind, then
 * assign fresh typeList and fieldList values to it. The postal field order depends on the default
 * locale at the moment the constructor runs, and getPhoneTitleRes overrides only the title for
 * phone type 5.
 */
package so.rework.app.ui.model.contacts.account

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.fax
import app.rendavan.desktop.desktop.generated.resources.note
import app.rendavan.desktop.desktop.generated.resources.pobox
import app.rendavan.desktop.desktop.generated.resources.postal_city
import app.rendavan.desktop.desktop.generated.resources.postal_country
import app.rendavan.desktop.desktop.generated.resources.postal_postcode
import app.rendavan.desktop.desktop.generated.resources.postal_region
import app.rendavan.desktop.desktop.generated.resources.postal_street
import app.rendavan.desktop.desktop.generated.resources.website_labels

import com.google.common.collect.Lists
import com.ninefolders.hd3.LogTimber

import java.util.Locale

import org.jetbrains.compose.resources.StringResource

import so.rework.app.ui.model.contacts.DataKind
import so.rework.app.ui.model.contacts.EditField
import so.rework.app.ui.model.contacts.EditType

class RendaVanType : BaseAccountType {
    constructor() {
        // Both values match the companion: ACCOUNT_TYPE, and the string that isCustomerContactType
        // checks for.
        this.accountType = RendaVanType.Companion.ACCOUNT_TYPE
        this.contactType = "CustomerContact"

        // mIsInitialized is set to true only after every addDataKind call has returned. A
        // DefinitionException from any of them skips the remaining calls and the flag assignment,
        // and is only logged.
        try {
            // Setup the account type to have specific fields.
            addDataKindStructuredName()
            addDataKindOrganization()
            addDataKindPhone()
            addDataKindEmail()
            addDataKindStructuredPostal()
            addDataKindPhoto()
            addDataKindNote()
            addDataKindEvent()
            addDataKindWebsite()
            addDataKindRelation()
            addDataKindCustom()
            this.mIsInitialized = true
        } catch (e: DefinitionException) {
            LogTimber.tag(RendaVanType.Companion.TAG).e("Failed to build public account type")
        }
    }

    /**
     * Keeps the DataKind built by the base class but discards its lists. The new typeList holds
     * eleven multi-able web link types in the order added, and the fieldList holds the single
     * WEBPAGE_FIELD.
     */
    override fun addDataKindWebsite(): DataKind {
        val mKind = super.addDataKindWebsite()
        mKind.typeList = Lists.newArrayList<EditType>()
        val typeList = mKind.typeList
        if (typeList != null) {
            typeList.add(buildWebLinkType(7).setMultiAble(true))
            typeList.add(buildWebLinkType(1).setMultiAble(true))
            typeList.add(buildWebLinkType(8).setMultiAble(true))

            typeList.add(buildWebLinkType(9).setMultiAble(true))
            typeList.add(buildWebLinkType(10).setMultiAble(true))
            typeList.add(buildWebLinkType(11).setMultiAble(true))
            typeList.add(buildWebLinkType(12).setMultiAble(true))
            typeList.add(buildWebLinkType(13).setMultiAble(true))

            typeList.add(buildWebLinkType(14).setMultiAble(true))

            // The last two types are marked secondary and keep their label in the CUSTOM_LABEL
            // column. Type 15 also sets no label, while 16 keeps one.
            typeList.add(
                buildWebLinkType(15).setSecondary(true).setMultiAble(true)
                    .setNoLabel(true).setCustomColumn("CUSTOM_LABEL")
            )

            typeList.add(
                buildWebLinkType(16).setSecondary(true)
                    .setMultiAble(true).setCustomColumn("CUSTOM_LABEL")
            )
        }
        mKind.fieldList = Lists.newArrayList<EditField>()
        val fieldList = mKind.fieldList
        if (fieldList != null) {
            fieldList.add(
                EditField(
                    "WEBPAGE_FIELD",
                    Res.string.website_labels
                )
            )
        }
        return mKind
    }

    /**
     * Only phone type 5 is remapped, to the fax string; every other type, including unknown ones,
     * falls through to BaseAccountType.
     */
    public override fun getPhoneTitleRes(type: Int): StringResource {
        return if (5 == type) {
            Res.string.fax
        } else {
            super.getPhoneTitleRes(type)
        }
    }

    /**
     * Replaces the base kind's postal types with five multi-able types: 1, 0 and 2, then the
     * secondary types 3 and 4, which use the CUSTOM_LABEL column. It then rebuilds the address
     * fields in a locale-dependent order.
     */
    public override fun addDataKindStructuredPostal(): DataKind {
        val mKind = super.addDataKindStructuredPostal()

        // Only the language of the default locale is compared, read when this method runs. For
        // example ja_JP gives ja and ko_KR gives ko, both selecting the country-first order, while
        // en_US selects the street-first order.
        val useJapaneseOrder: Boolean = Locale.JAPANESE.getLanguage().equals(Locale.getDefault().getLanguage())
        val useKoreanOrder: Boolean = Locale.KOREAN.getLanguage().equals(Locale.getDefault().getLanguage())

        val typeList: MutableList<EditType> = Lists.newArrayList<EditType>()
        mKind.typeList = typeList
        typeList.add(buildPostalType(1).setMultiAble(true))
        typeList.add(buildPostalType(0).setMultiAble(true))
        typeList.add(buildPostalType(2).setMultiAble(true))
        typeList.add(
            buildPostalType(3).setSecondary(true)
                .setMultiAble(true).setNoLabel(true)
                .setCustomColumn("CUSTOM_LABEL")
        )
        typeList.add(
            buildPostalType(4).setSecondary(true)
                .setMultiAble(true)
                .setCustomColumn("CUSTOM_LABEL")
        )

        val fieldList: MutableList<EditField> = Lists.newArrayList<EditField>()
        mKind.fieldList = fieldList

        // Country-first order is country, postcode, region, city, street. Both branches use the
        // same six field keys and put the PO box field last.
        if (useJapaneseOrder || useKoreanOrder) {
            fieldList.add(
                EditField(
                    "POSTAL_FIELD_COUNTRY",
                    Res.string.postal_country
                )
            )
            fieldList.add(
                EditField(
                    "POSTAL_FIELD_POSTCODE",
                    Res.string.postal_postcode
                )
            )
            fieldList.add(
                EditField(
                    "POSTAL_FIELD_REGION",
                    Res.string.postal_region
                )
            )
            fieldList.add(
                EditField(
                    "POSTAL_FIELD_CITY",
                    Res.string.postal_city
                )
            )
            fieldList.add(
                EditField(
                    "POSTAL_FIELD_STREET",
                    Res.string.postal_street
                )
            )
            fieldList.add(
                EditField(
                    "POSTAL_FIELD_POBOX",
                    Res.string.pobox
                )
            )
        } else {
            // Street-first order reverses the first five fields of the branch above.
            fieldList.add(
                EditField(
                    "POSTAL_FIELD_STREET",
                    Res.string.postal_street
                )
            )
            fieldList.add(
                EditField(
                    "POSTAL_FIELD_CITY",
                    Res.string.postal_city
                )
            )
            fieldList.add(
                EditField(
                    "POSTAL_FIELD_REGION",
                    Res.string.postal_region
                )
            )
            fieldList.add(
                EditField(
                    "POSTAL_FIELD_POSTCODE",
                    Res.string.postal_postcode
                )
            )
            fieldList.add(
                EditField(
                    "POSTAL_FIELD_COUNTRY",
                    Res.string.postal_country
                )
            )
            fieldList.add(
                EditField(
                    "POSTAL_FIELD_POBOX",
                    Res.string.pobox
                )
            )
        }
        return mKind
    }

    /**
     * Same pattern for notes: one multi-able note type 0 and one FIELD_DATA field labelled with
     * the note string, replacing whatever the base kind held.
     */
    protected override fun addDataKindNote(): DataKind {
        val mKind = super.addDataKindNote()
        val typeList: MutableList<EditType> = Lists.newArrayList<EditType>()
        mKind.typeList = typeList
        if (typeList != null) {
            typeList.add(buildNoteType(0).setMultiAble(true))
        }
        val fieldList: MutableList<EditField> = Lists.newArrayList<EditField>()
        mKind.fieldList = fieldList
        if (fieldList != null) {
            fieldList.add(
                EditField(
                    "FIELD_DATA",
                    Res.string.note
                )
            )
        }
        return mKind
    }

    companion object {
        /**
         * Log tag used for the constructor's failure message.
         */
        const val TAG: String = "CustomerContactType"
        const val ACCOUNT_TYPE: Int = 5

        /**
         * Exact, case-sensitive match against the contactType string that the constructor assigns,
         * so a value differing in case or whitespace returns false.
         */
        fun isCustomerContactType(type: String): Boolean {
            return "CustomerContact" == type
        }
    }
}
