/*
 * Defines the base for contact source types. Each keeps an insertion-ordered registry of DataKind
 * by mime type, which subclasses fill through addKind; addKind refuses duplicates with
 * DefinitionException. Label lookups go through the registered kind's typeList. The get*TitleRes
 * methods turn a raw edit-type number into a string resource, with a fallback for numbers they do
 * not list.
 */
package so.rework.app.ui.model.contacts.account

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.custom_section
import app.rendavan.desktop.desktop.generated.resources.event_labels
import app.rendavan.desktop.desktop.generated.resources.fax
import app.rendavan.desktop.desktop.generated.resources.home
import app.rendavan.desktop.desktop.generated.resources.im_labels
import app.rendavan.desktop.desktop.generated.resources.main
import app.rendavan.desktop.desktop.generated.resources.mobile
import app.rendavan.desktop.desktop.generated.resources.no_label
import app.rendavan.desktop.desktop.generated.resources.other
import app.rendavan.desktop.desktop.generated.resources.pager
import app.rendavan.desktop.desktop.generated.resources.personal
import app.rendavan.desktop.desktop.generated.resources.website_labels
import app.rendavan.desktop.desktop.generated.resources.work
import app.rendavan.desktop.desktop.generated.resources.work_fax

import org.jetbrains.compose.resources.StringResource

import so.rework.app.ui.model.contacts.DataKind
import so.rework.app.ui.model.contacts.EditType

/**
 * Thrown by addKind on a duplicate mime type; AccountTypeProvider.getType catches it and returns
 * null.
 */
class DefinitionException(message: String) : Exception(message)

class EventEditType(rawValue: Int, labelRes: StringResource) : EditType(rawValue, labelRes) {
    var isYearOptional: Boolean = false
        private set

    /**
     * This returns EventEditType, but the inherited setters return EditType, so call this one
     * before them when chaining to keep the subtype.
     */
    fun setYearOptional(yearOptional: Boolean): EventEditType {
        isYearOptional = yearOptional
        return this
    }
}

/**
 * The contact data kinds one kind of contact source ([accountType], [contactType]) supports.
 */
abstract class AccountType {
    var accountType: Int = 0
    var contactType: String = ""
    /**
     * This class leaves it false; ExchangeAccountType sets it to true after registering all its
     * kinds.
     */
    var mIsInitialized: Boolean = false

    private val kinds = LinkedHashMap<String, DataKind>()

    @Throws(DefinitionException::class)
    protected fun addKind(kind: DataKind): DataKind {
        // The check runs before the insert, so the first kind registered for a mime type stays and
        // a second one throws.
        if (kinds.containsKey(kind.mimeType)) {
            throw DefinitionException("mime type '${kind.mimeType}' is already registered")
        }
        kinds[kind.mimeType] = kind
        return kind
    }

    fun getKindForMimetype(mimeType: String): DataKind? = kinds[mimeType]

    /**
     * Null when the mime type is unknown, its typeList is null, or no type has that rawValue;
     * otherwise the first match wins.
     */
    fun getLabelRes(mimeType: String, editType: Int): StringResource? =
        getKindForMimetype(mimeType)?.typeList?.firstOrNull { it.rawValue == editType }?.labelRes

    /**
     * True if any registered type for the mime type is multiAble; a missing kind or typeList gives
     * false.
     */
    fun isMultiSection(mimeType: String): Boolean =
        getKindForMimetype(mimeType)?.typeList?.any { it.multiAble } ?: false

    /**
     * Numbers not listed, such as 2, fall back to custom_section; subclasses may override this.
     */
    open fun getPhoneTitleRes(type: Int): StringResource =
        when (type) {
            0 -> Res.string.mobile
            1 -> Res.string.home
            3 -> Res.string.work
            5 -> Res.string.fax
            6 -> Res.string.work_fax
            7 -> Res.string.pager
            14 -> Res.string.main
            19 -> Res.string.other
            20 -> Res.string.no_label
            else -> Res.string.custom_section
        }

    open fun getEmailTitleRes(type: Int): StringResource =
        when (type) {
            0 -> Res.string.home
            1 -> Res.string.work
            2 -> Res.string.other
            3 -> Res.string.no_label
            else -> Res.string.custom_section
        }

    open fun getPostalTitleRes(type: Int): StringResource =
        when (type) {
            0 -> Res.string.home
            1 -> Res.string.work
            2 -> Res.string.other
            3 -> Res.string.no_label
            else -> Res.string.custom_section
        }

    /**
     * Three numbers share im_labels, so this title does not distinguish 0, 1 and 2.
     */
    open fun getIMTitleRes(type: Int): StringResource =
        when (type) {
            0, 1, 2 -> Res.string.im_labels
            3 -> Res.string.no_label
            else -> Res.string.custom_section
        }

    open fun getEventTitleRes(type: Int): StringResource =
        when (type) {
            0, 1 -> Res.string.event_labels
            2 -> Res.string.other
            3 -> Res.string.no_label
            else -> Res.string.custom_section
        }

    /**
     * Unlike the other methods, unlisted numbers such as 0 fall back to website_labels, while
     * custom_section needs exactly 16.
     */
    open fun getWebLinkTitleRes(type: Int): StringResource =
        when (type) {
            4 -> Res.string.home
            5 -> Res.string.work
            7 -> Res.string.other
            15 -> Res.string.no_label
            16 -> Res.string.custom_section
            else -> Res.string.website_labels
        }

    /**
     * Only 14 and 15 are special; every other number, including negatives, gives personal.
     */
    open fun getRelationTitleRes(type: Int): StringResource =
        when (type) {
            14 -> Res.string.no_label
            15 -> Res.string.custom_section
            else -> Res.string.personal
        }

    @Suppress("unused")
    private fun editTypes(mimeType: String): List<EditType> = getKindForMimetype(mimeType)?.typeList ?: emptyList()
}
