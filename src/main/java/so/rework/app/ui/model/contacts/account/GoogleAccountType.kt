/*
 * Describes which contact fields and labelled types an account with type id 3 can edit, on top of
 * BaseAccountType. The init block sets the id, then calls each addDataKind method in a fixed
 * order. Each override here takes the kind built by the base method and replaces its type and
 * field lists with its own. getPhoneTitleRes and getEmailTitleRes turn the integer type codes used
 * in those lists into display strings. Initialization counts as complete only when every kind is
 * added without a DefinitionException.
 */
package so.rework.app.ui.model.contacts.account

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.contact_title
import app.rendavan.desktop.desktop.generated.resources.name_family
import app.rendavan.desktop.desktop.generated.resources.name_given
import app.rendavan.desktop.desktop.generated.resources.name_middle
import app.rendavan.desktop.desktop.generated.resources.name_phonetic_family
import app.rendavan.desktop.desktop.generated.resources.name_phonetic_given
import app.rendavan.desktop.desktop.generated.resources.name_phonetic_middle
import app.rendavan.desktop.desktop.generated.resources.name_suffix
import app.rendavan.desktop.desktop.generated.resources.ghostData_company
import app.rendavan.desktop.desktop.generated.resources.work_department
import app.rendavan.desktop.desktop.generated.resources.job_title
import app.rendavan.desktop.desktop.generated.resources.nickname_labels
import app.rendavan.desktop.desktop.generated.resources.note
import app.rendavan.desktop.desktop.generated.resources.phone_labels
import app.rendavan.desktop.desktop.generated.resources.email
import app.rendavan.desktop.desktop.generated.resources.event_labels
import app.rendavan.desktop.desktop.generated.resources.website_labels
import app.rendavan.desktop.desktop.generated.resources.custom_section
import app.rendavan.desktop.desktop.generated.resources.home
import app.rendavan.desktop.desktop.generated.resources.work
import app.rendavan.desktop.desktop.generated.resources.other
import app.rendavan.desktop.desktop.generated.resources.no_label
import app.rendavan.desktop.desktop.generated.resources.mobile
import app.rendavan.desktop.desktop.generated.resources.fax
import app.rendavan.desktop.desktop.generated.resources.work_fax
import app.rendavan.desktop.desktop.generated.resources.pager
import app.rendavan.desktop.desktop.generated.resources.main
import app.rendavan.desktop.desktop.generated.resources.google_voice

import com.google.common.collect.Lists
import com.ninefolders.hd3.LogTimber

import org.jetbrains.compose.resources.StringResource

import so.rework.app.ui.model.contacts.DataKind
import so.rework.app.ui.model.contacts.EditField
import so.rework.app.ui.model.contacts.EditType

/**
 * Account type whose data kinds are all built once, in the constructor, so an instance is fully
 * set up or left uninitialized by the time construction returns.
 */
class GoogleAccountType : BaseAccountType() {
    init {
        // Assigned before the try block, so the id is set even if building a data kind fails
        // below.
        accountType = ACCOUNT_TYPE

        // A DefinitionException from any call stops the sequence, so later kinds are never added
        // and mIsInitialized is not set here. Only a fixed message is logged, not the exception
        // itself.
        try {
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
            // Reached only when every addDataKind call above has returned normally.
            mIsInitialized = true
        } catch (e: DefinitionException) {
            LogTimber.tag(TAG).e("Failed to build google account type")
        }
    }

    /**
     * Keeps the kind from the base class but replaces its fields with nine name fields, in the
     * order added. First and last name are the only ones not marked optional.
     */
    override fun addDataKindStructuredName(): DataKind {
        val kind = super.addDataKindStructuredName()
        // Assigning a fresh list drops any fields the base method put on the kind.
        kind.fieldList = Lists.newArrayList()
        val fieldList = kind.fieldList
        // fieldList is a nullable mutable property, so it is read into a local and checked before
        // use. The list assigned just above makes this branch the normal path.
        if (fieldList != null) {
            fieldList.add(
                EditField(
                    "NAME_FIELD_TITLE",
                    Res.string.contact_title
                ).setOptional(true)
            )
            fieldList.add(
                EditField(
                    "NAME_FIELD_FIRST_NAME",
                    Res.string.name_given
                )
            )
            fieldList.add(
                EditField(
                    "NAME_FIELD_MIDDLE_NAME",
                    Res.string.name_middle
                ).setOptional(true)
            )
            fieldList.add(
                EditField(
                    "NAME_FIELD_LAST_NAME",
                    Res.string.name_family
                )
            )

            fieldList.add(
                EditField(
                    "NAME_FIELD_SUFFIX",
                    Res.string.name_suffix
                ).setOptional(true)
            )
            fieldList.add(
                EditField(
                    "NAME_FIELD_YOMI_FIRST_NAME",
                    Res.string.name_phonetic_given
                ).setOptional(true)
            )
            fieldList.add(
                EditField(
                    "NAME_FIELD_YOMI_MIDDLE_NAME",
                    Res.string.name_phonetic_middle
                ).setOptional(true)
            )
            fieldList.add(
                EditField(
                    "NAME_FIELD_YOMI_LAST_NAME",
                    Res.string.name_phonetic_family
                ).setOptional(true)
            )
            fieldList.add(
                EditField(
                    "NAME_FIELD_NICK_NAME",
                    Res.string.nickname_labels
                ).setOptional(true)
            )
        }
        return kind
    }

    /**
     * Replaces the base fields with company, department and job title. Only department is
     * optional.
     */
    override fun addDataKindOrganization(): DataKind {
        val mKind = super.addDataKindOrganization()
        mKind.fieldList = Lists.newArrayList()
        val fieldList = mKind.fieldList
        if (fieldList != null) {
            fieldList.add(
                EditField(
                    "WORK_FIELD_COMPANY",
                    Res.string.ghostData_company
                )
            )
            fieldList.add(
                EditField(
                    "WORK_FIELD_DEPARTMENT",
                    Res.string.work_department
                ).setOptional(true)
            )
            fieldList.add(
                EditField(
                    "WORK_FIELD_JOB_TITLE",
                    Res.string.job_title
                )
            )
        }
        return mKind
    }

    /**
     * Gives notes a single type, code 0, allowing several entries, plus one data field.
     */
    override fun addDataKindNote(): DataKind {
        val mKind = super.addDataKindNote()
        mKind.typeList = Lists.newArrayList()
        val typeList = mKind.typeList
        if (typeList != null) {
            typeList.add(buildNoteType(0).setMultiAble(true))
        }

        mKind.fieldList = Lists.newArrayList()
        val fieldList = mKind.fieldList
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

    /**
     * Builds a new phone type list rather than editing the base one. Every type allows several
     * entries.
     */
    override fun addDataKindPhone(): DataKind {
        val mKind = super.addDataKindPhone()
        val list: ArrayList<EditType> = Lists.newArrayList()

        // Type codes match the labels in getPhoneTitleRes
        list.add(buildPhoneType(1).setMultiAble(true))
        list.add(buildPhoneType(3).setMultiAble(true))
        list.add(buildPhoneType(19).setMultiAble(true))
        list.add(buildPhoneType(0).setMultiAble(true))
        list.add(buildPhoneType(14).setMultiAble(true))
        list.add(buildPhoneType(5).setMultiAble(true))
        list.add(buildPhoneType(6).setMultiAble(true))
        list.add(buildPhoneType(18).setMultiAble(true))
        list.add(buildPhoneType(7).setMultiAble(true))
        // Code 20 is a secondary, unlabelled type, and code 21 is a secondary type. Both store
        // their label text in CUSTOM_LABEL. Code 21 has no case in getPhoneTitleRes, so it
        // resolves to custom_section.
        list.add(
            buildPhoneType(20).setSecondary(true).setMultiAble(true)
                .setNoLabel(true).setCustomColumn(
                    "CUSTOM_LABEL"
                )
        )
        list.add(
            buildPhoneType(21).setSecondary(true).setMultiAble(true).setCustomColumn(
                "CUSTOM_LABEL"
            )
        )


        // Replaces the base type list wholesale; the order of the adds above is the order kept in
        // the list.
        mKind.typeList = list
        mKind.fieldList = Lists.newArrayList()
        val fieldList = mKind.fieldList
        if (fieldList != null) {
            fieldList.add(
                EditField(
                    "FIELD_DATA",
                    Res.string.phone_labels
                )
            )
        }
        return mKind
    }

    /**
     * Email types are work (1), home (0) and other (2), plus secondary unlabelled (3) and
     * secondary custom (4). Codes 3 and 4 store their label in CUSTOM_LABEL.
     */
    override fun addDataKindEmail(): DataKind {
        val mKind = super.addDataKindEmail()
        val list: ArrayList<EditType> = Lists.newArrayList()

        // Type codes match the labels in getEmailTitleRes
        list.add(buildEmailType(1).setMultiAble(true))
        list.add(buildEmailType(0).setMultiAble(true))
        list.add(buildEmailType(2).setMultiAble(true))
        list.add(
            buildEmailType(3).setSecondary(true).setMultiAble(true)
                .setNoLabel(true).setCustomColumn(
                    "CUSTOM_LABEL"
                )
        )
        list.add(
            buildEmailType(4).setSecondary(true).setMultiAble(true).setCustomColumn(
                "CUSTOM_LABEL"
            )
        )

        // As with phones, the whole type list and the field list replace what the base method set.
        mKind.typeList = list
        mKind.fieldList = Lists.newArrayList()
        val fieldList = mKind.fieldList
        if (fieldList != null) {
            fieldList.add(
                EditField(
                    "EMAIL_FIELD_ADDRESS",
                    Res.string.email
                )
            )
        }
        return mKind
    }

    /**
     * Replaces the event types. All are built with false as the second argument. Code 0 is the
     * only one added without setMultiAble(true).
     */
    override fun addDataKindEvent(): DataKind {
        val mKind = super.addDataKindEvent()
        mKind.typeList = Lists.newArrayList()
        // Safe calls are used because typeList is nullable; the list was assigned on the line
        // before.
        mKind.typeList?.add(buildEventType(0, false))
        mKind.typeList?.add(buildEventType(1, false).setMultiAble(true))
        mKind.typeList?.add(buildEventType(2, false).setMultiAble(true))
        // Codes 3 and 4 follow the same secondary pattern as phone and email: 3 has no label, and
        // 4 takes its text from CUSTOM_LABEL.
        mKind.typeList?.add(
            buildEventType(3, false).setSecondary(true).setMultiAble(true)
                .setNoLabel(true).setCustomColumn(
                    "CUSTOM_LABEL"
                )
        )
        mKind.typeList?.add(
            buildEventType(4, false).setSecondary(true).setMultiAble(true)
                .setCustomColumn(
                    "CUSTOM_LABEL"
                )
        )
        mKind.fieldList = Lists.newArrayList()
        val fieldList = mKind.fieldList
        if (fieldList != null) {
            fieldList.add(
                EditField(
                    "FIELD_DATA",
                    Res.string.event_labels
                )
            )
        }
        return mKind
    }

    /**
     * Maps the email codes used in addDataKindEmail to strings, starting from custom_section as
     * the default. For example, 3 gives no_label, while 4 and any unknown code such as 9 both give
     * custom_section.
     */
    override fun getEmailTitleRes(type: Int): StringResource {
        var titleRes: StringResource = Res.string.custom_section
        when (type) {
            0 -> titleRes = Res.string.home
            1 -> titleRes = Res.string.work
            2 -> titleRes = Res.string.other
            3 -> titleRes = Res.string.no_label
            4 -> titleRes = Res.string.custom_section
            else -> {
                titleRes = Res.string.custom_section
            }
        }
        return titleRes
    }

    /**
     * Website types are codes 3, 2, 0 and 5, all allowing several entries. Code 15 is secondary
     * and unlabelled, and code 16 is secondary and custom, both using CUSTOM_LABEL. No title
     * mapping for these codes is defined in this class.
     */
    override fun addDataKindWebsite(): DataKind {
        val mKind = super.addDataKindWebsite()

        mKind.typeList = Lists.newArrayList()
        mKind.typeList?.add(buildWebLinkType(3).setMultiAble(true))
        mKind.typeList?.add(buildWebLinkType(2).setMultiAble(true))
        mKind.typeList?.add(buildWebLinkType(0).setMultiAble(true))
        mKind.typeList?.add(buildWebLinkType(5).setMultiAble(true))
        mKind.typeList?.add(
            buildWebLinkType(15).setSecondary(true).setMultiAble(true)
                .setNoLabel(true).setCustomColumn("CUSTOM_LABEL")
        )
        mKind.typeList?.add(
            buildWebLinkType(16).setSecondary(true).setMultiAble(true)
                .setCustomColumn("CUSTOM_LABEL")
        )

        // A single WEBPAGE_FIELD replaces whatever fields the base kind had.
        mKind.fieldList = Lists.newArrayList()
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
     * Maps phone codes to strings; the order of the cases does not matter because the codes are
     * distinct. Every code added in addDataKindPhone except 21 has its own case. For example, 18
     * gives google_voice and 20 gives no_label, while 21 or an unlisted code such as 2 falls
     * through to custom_section.
     */
    override fun getPhoneTitleRes(type: Int): StringResource {
        var titleRes: StringResource = Res.string.custom_section
        when (type) {
            1 -> titleRes = Res.string.home
            5 -> titleRes = Res.string.fax
            6 -> titleRes = Res.string.work_fax
            0 -> titleRes = Res.string.mobile
            7 -> titleRes = Res.string.pager
            3 -> titleRes = Res.string.work
            14 -> titleRes = Res.string.main
            18 -> titleRes = Res.string.google_voice
            19 -> titleRes = Res.string.other
            20 -> titleRes = Res.string.no_label
            else -> {
                titleRes = Res.string.custom_section
            }
        }
        return titleRes
    }

    /**
     * TAG labels the log line written when initialization fails. ACCOUNT_TYPE is the id assigned
     * to accountType in the init block.
     */
    companion object {
        const val TAG: String = "GoogleAccountType"

        const val ACCOUNT_TYPE = 3
    }
}
