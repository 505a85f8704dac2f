// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.contact): the members this program calls.
package com.ninefolders.hd3.domain.model.contact

import kotlinx.serialization.Serializable

/** The kinds of each contact data row, by the stored type number; [Custom] rows carry their own label. */
object DataContactField {
    @Serializable
    enum class PhoneType(val value: Int) {
        Custom(0), Home(1), Mobile(2), Work(3), WorkFax(4), HomeFax(5), Pager(6), Other(7), Callback(8),
        Car(9), CompanyMain(10), Isdn(11), Main(12), OtherFax(13), Radio(14), Telex(15), TtyTdd(16),
        WorkMobile(17), WorkPager(18), Assistant(19), Mms(20);

        companion object {
            fun ofType(type: Int?): PhoneType = entries.firstOrNull { it.value == type } ?: Other
            fun ofType(type: String?): PhoneType = byName(entries, type) ?: Other
        }
    }

    @Serializable
    enum class EmailType(val value: Int) {
        Custom(0), Email1(1), Email2(2), Email3(3), Home(4), Work(5), Other(6), Mobile(7);

        companion object {
            fun ofType(type: Int?): EmailType = entries.firstOrNull { it.value == type } ?: Email1
            fun ofType(type: String?): EmailType = byName(entries, type) ?: Email1
        }
    }

    @Serializable
    enum class AddressType(val value: Int) {
        Custom(0), Home(1), Work(2), Other(3);

        companion object {
            fun ofType(type: Int?): AddressType = entries.firstOrNull { it.value == type } ?: Other
            fun ofType(type: String?): AddressType = byName(entries, type) ?: Other
        }
    }

    @Serializable
    enum class ImAddressType(val value: Int) {
        Custom(0), Im1(1), Im2(2), Im3(3);

        companion object {
            fun ofType(type: Int?): ImAddressType = entries.firstOrNull { it.value == type } ?: Im1
        }
    }

    @Serializable
    enum class WebUrlType(val value: Int) {
        Custom(0), Homepage(1), Blog(2), Profile(3), Home(4), Work(5), Ftp(6), Other(7);

        companion object {
            fun ofType(type: Int?): WebUrlType = entries.firstOrNull { it.value == type } ?: Other
        }
    }

    @Serializable
    enum class EventDateType(val value: Int) {
        Custom(0), Anniversary(1), Other(2), Birthday(3);

        companion object {
            fun ofType(type: Int?): EventDateType = entries.firstOrNull { it.value == type } ?: Other
        }
    }

    @Serializable
    enum class RelationType(val value: Int) {
        Custom(0), Assistant(1), Brother(2), Children(3), DomesticPartner(4), Father(5), Friend(6),
        Manager(7), Mother(8), Parent(9), Partner(10), ReferredBy(11), Relative(12), Sister(13), Spouse(14);

        companion object {
            fun ofType(type: Int?): RelationType = entries.firstOrNull { it.value == type } ?: Custom
        }
    }

    @Serializable
    enum class NoteType(val value: Int) {
        Custom(0), Default(1);

        companion object {
            fun ofType(type: Int?): NoteType = entries.firstOrNull { it.value == type } ?: Default
        }
    }

    private fun <T : Enum<T>> byName(entries: List<T>, name: String?): T? =
        name?.let { n -> entries.firstOrNull { it.name.equals(n.trim(), ignoreCase = true) } }
}
