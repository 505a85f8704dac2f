/*
 * Defines the keys of mail-list sections: each subclass builds id() from its own prefix plus one
 * field. Ids of different kinds therefore never collide; for example, IntSection(3, t) gives
 * "int:3".
 */
package so.rework.app.ui.screens.mail.list.component

sealed class Section {
    abstract fun id(): String
}

class IntSection(val value: Int, val time: Long) : Section() {
    override fun id(): String = "int:$value"
}

class StringSection(val type: String, val text: String?) : Section() {
    override fun id(): String = "string:$type"
}

class IdSection(val sectionId: SectionId) : Section() {
    override fun id(): String = "id:${sectionId.name}"
}
