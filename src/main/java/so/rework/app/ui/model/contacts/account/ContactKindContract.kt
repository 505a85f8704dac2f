/*
 * Converts between the stored DataContactField enums and the integer edit types the contact editor
 * uses, with one object per data kind. Each object pairs convertFromDataType with
 * convertToDataType. Most map a few known values explicitly and send anything unrecognized to a
 * fallback, so round trips hold for the listed values but not for arbitrary integers.
 */
package so.rework.app.ui.model.contacts.account

import com.ninefolders.hd3.domain.model.contact.DataContactField

/**
 * Maps the stored type of each contact data row to the edit type ([so.rework.app.ui.model.contacts.EditType.rawValue])
 * the editor lists, and back.
 */
object ContactKindContract {
    object Phone {
        /**
         * One table drives both directions; Custom maps to 21 here.
         */
        private val pairs = listOf(
            DataContactField.PhoneType.Mobile to 0,
            DataContactField.PhoneType.Home to 1,
            DataContactField.PhoneType.Work to 3,
            DataContactField.PhoneType.HomeFax to 5,
            DataContactField.PhoneType.WorkFax to 6,
            DataContactField.PhoneType.Pager to 7,
            DataContactField.PhoneType.Main to 14,
            DataContactField.PhoneType.Other to 19,
            DataContactField.PhoneType.Custom to 21,
        )

        fun convertFromDataType(type: DataContactField.PhoneType): Int =
            pairs.firstOrNull { it.first == type }?.second ?: 19

        fun convertToDataType(editType: Int): DataContactField.PhoneType =
            if (editType == 20) DataContactField.PhoneType.Custom
            else pairs.firstOrNull { it.second == editType }?.first ?: DataContactField.PhoneType.Other
    }

    object Email {
        fun convertFromDataType(type: DataContactField.EmailType): Int =
            when (type) {
                DataContactField.EmailType.Home -> 0
                DataContactField.EmailType.Work -> 1
                DataContactField.EmailType.Custom -> 4
                else -> 2
            }

        fun convertToDataType(editType: Int): DataContactField.EmailType =
            when (editType) {
                0 -> DataContactField.EmailType.Home
                1 -> DataContactField.EmailType.Work
                2 -> DataContactField.EmailType.Other
                else -> DataContactField.EmailType.Custom
            }
    }

    object Postal {
        fun convertFromDataType(type: DataContactField.AddressType): Int =
            when (type) {
                DataContactField.AddressType.Home -> 0
                DataContactField.AddressType.Work -> 1
                DataContactField.AddressType.Other -> 2
                DataContactField.AddressType.Custom -> 4
            }

        fun convertToDataType(editType: Int): DataContactField.AddressType =
            when (editType) {
                0 -> DataContactField.AddressType.Home
                1 -> DataContactField.AddressType.Work
                2 -> DataContactField.AddressType.Other
                else -> DataContactField.AddressType.Custom
            }
    }

    object IM {
        fun convertFromDataType(type: DataContactField.ImAddressType): Int =
            when (type) {
                DataContactField.ImAddressType.Im1 -> 0
                DataContactField.ImAddressType.Im2 -> 1
                DataContactField.ImAddressType.Im3 -> 2
                DataContactField.ImAddressType.Custom -> 4
            }

        fun convertToDataType(editType: Int): DataContactField.ImAddressType =
            when (editType) {
                0 -> DataContactField.ImAddressType.Im1
                1 -> DataContactField.ImAddressType.Im2
                2 -> DataContactField.ImAddressType.Im3
                else -> DataContactField.ImAddressType.Custom
            }
    }

    object Web {
        fun convertFromDataType(type: DataContactField.WebUrlType): Int =
            if (type == DataContactField.WebUrlType.Custom) 16 else type.value

        fun convertToDataType(editType: Int): DataContactField.WebUrlType =
            when (editType) {
                15, 16 -> DataContactField.WebUrlType.Custom
                else -> DataContactField.WebUrlType.entries.firstOrNull { it.value == editType }
                    ?: DataContactField.WebUrlType.Other
            }
    }

    object Event {
        fun convertFromDataType(type: DataContactField.EventDateType): Int =
            when (type) {
                DataContactField.EventDateType.Birthday -> 0
                DataContactField.EventDateType.Anniversary -> 1
                DataContactField.EventDateType.Other -> 2
                DataContactField.EventDateType.Custom -> 4
            }

        fun convertToDataType(editType: Int): DataContactField.EventDateType =
            when (editType) {
                0 -> DataContactField.EventDateType.Birthday
                1 -> DataContactField.EventDateType.Anniversary
                2 -> DataContactField.EventDateType.Other
                else -> DataContactField.EventDateType.Custom
            }
    }

    object Relation {
        fun convertFromDataType(type: DataContactField.RelationType): Int =
            if (type == DataContactField.RelationType.Custom) 15 else type.value - 1

        fun convertToDataType(editType: Int): DataContactField.RelationType =
            DataContactField.RelationType.entries.firstOrNull { it.value == editType + 1 && editType < 14 }
                ?: DataContactField.RelationType.Custom
    }

    object Note {
        /**
         * Both directions ignore their argument: every note type becomes 0, and every edit type
         * becomes Default.
         */
        fun convertFromDataType(type: DataContactField.NoteType): Int = 0

        fun convertToDataType(editType: Int): DataContactField.NoteType = DataContactField.NoteType.Default
    }
}
