/*
 * Checks how DiffThreadMessages.create turns an old and a new message list into additions, updates
 * and deletions, and how the escaping helpers prepare strings for the web view. The first test
 * puts full bodies for two messages into the shared MailStore.bodies map, changes the list, and
 * checks each part of the diff. It then checks that a copied but equal list gives null. The second
 * test checks escape with true and false, and escapeNullChar, on fixed samples.
 */
package so.rework.app.ui.model.threads

import com.ninefolders.hd3.data.message.MailStore
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.repository.MessageFullBody
import kotlin.random.Random
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlinx.coroutines.runBlocking

/** The thread view's message diff (what the web view adds, changes and removes) and the escaping of what it is given. */
class DiffThreadMessagesTest {

    /**
     * A random base gives each run its own message ids and account address, so the entries this
     * test puts into the shared MailStore.bodies map do not clash with others.
     */
    private val base = Random.nextLong(1L shl 40, 1L shl 50)
    private val account = Account(id = base, emailAddress = "thread-$base@example.test")

    /**
     * Message n has id base+n and date 1000·n, and only read varies, so equal arguments give equal
     * messages in the assertions.
     */
    private fun message(n: Int, read: Boolean = false) = Thread.Message(
        id = (base + n).toString(), isMainMessage = true, isSingleMessage = false, subject = "S", snippet = null,
        fromAddr = Thread.Address("Ann", "ann@example.test"), date = 1_000L * n, formattedDate = null, read = read,
        flagged = 0, fromMe = false, hasAttachments = false, isGmail = false,
    )

    @Test
    fun addsWithTheirInsertPointUpdatesWithTheCurrentBodyAndDeletes(): Unit = runBlocking {
        val old = listOf(message(1), message(2), message(3), message(4))
        // Message 2 has both full HTML and a reply; the expected update body is the reply,
        // "<p>reply</p>".
        MailStore.bodies[base + 2] = MessageFullBody(base + 2, htmlContent = "<p>full</p>", htmlReply = "<p>reply</p>")
        // A text-only body is expected back HTML-escaped: "a < b" becomes "a &lt; b".
        MailStore.bodies[base + 3] = MessageFullBody(base + 3, textContent = "a < b")
        // Message 5 is inserted between 1 and 2, messages 2 and 3 turn read, 4 is dropped and 6 is
        // appended.
        val new = listOf(message(1), message(5), message(2, read = true), message(3, read = true), message(6))

        val diff = DiffThreadMessages.create(account, old, new)!!
        // each new message goes before the message that follows it, or last
        assertEquals(listOf((base + 2).toString() to message(5), null to message(6)), diff.addItems)
        // Message 1 is unchanged, so only the two messages whose read flag changed are updates.
        assertEquals(listOf(message(2, read = true), message(3, read = true)), diff.updateItems.map { it.data })
        assertEquals(listOf("<p>reply</p>", "a &lt; b"), diff.updateItems.map { it.body })
        assertEquals(listOf((base + 4).toString()), diff.deleteItems)

        // Fresh copies with equal content give no diff at all, so messages are compared by value,
        // not identity.
        assertNull(DiffThreadMessages.create(account, old, old.map { it.copy() }))
    }

    @Test
    fun escapingForTheWebViewQuotesBackslashesAndTemplatesAndDropsLineBreaks() {
        // Quotes and the backslash each gain a leading backslash, and the trailing CR LF is
        // removed.
        assertEquals("Ann \\\"Q\\\" \\\\ Lee", "Ann \"Q\" \\ Lee\r\n".escape(true))
        assertEquals("\\$\\{x\\}", "\${x}".escape(true))
        // With false, quotes and the newline are left as they are.
        assertEquals("a\"b\nc", "a\"b\nc".escape(false))
        assertNull(null.escape(true))
        // The form feed between a and b is removed.
        assertEquals("ab", "a\u000cb".escapeNullChar())
    }
}
