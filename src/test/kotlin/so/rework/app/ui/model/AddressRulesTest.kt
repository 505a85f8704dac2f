/*
 * Checks the shared address rules: parsing entries into addresses, falling back from name to
 * address, shortening senders of the account's domain, building a domain filter, and HTML-encoding
 * header text.
 */
package so.rework.app.ui.model

import com.ninefolders.hd3.domain.entity.values.Address
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import so.rework.app.extension.cleanUpString
import so.rework.app.extension.getDomainFilter
import so.rework.app.extension.safeName
import so.rework.app.extension.toAddressList
import so.rework.app.extension.toFriendlyString

/** The address rules the mail, compose and contact screens share (so.rework.app.extension). */
class AddressRulesTest {

    @Test
    fun recipientsAreParsedOneAddressAnEntryAndBadEntriesDropped() {
        val parsed = listOf("\"Ann Lee\" <ann@example.test>", "not an address", "bob@example.test, carl@example.test").toAddressList()
        // Only the first address of the comma-separated entry is kept and the unparsable entry is
        // dropped, so three entries give two addresses.
        assertEquals(listOf(Address("Ann Lee", "ann@example.test"), Address(null, "bob@example.test")), parsed)
        assertTrue((null as Collection<String>?).toAddressList().isEmpty())
        assertEquals("bob@example.test", parsed[1].safeName())
        assertEquals("Ann Lee", parsed[0].safeName())
        // An empty name falls back to the address, as a null name does.
        assertEquals("x@example.test", Address("", "x@example.test").safeName())
    }

    @Test
    fun aSenderOfTheAccountsOwnDomainIsShownByNameOnly() {
        // The domain comparison ignores case, so Corp.test matches corp.test.
        assertEquals("Ann", "Ann <ann@Corp.test>".toFriendlyString("me@corp.test"))
        assertEquals("Ann <ann@other.test>", "Ann <ann@other.test>".toFriendlyString("me@corp.test"))
        // A list of several addresses is left as it is, even when all of them share the domain.
        assertEquals("a@corp.test, b@corp.test", "a@corp.test, b@corp.test".toFriendlyString("me@corp.test"))
        assertEquals("@corp.test", "me@corp.test".getDomainFilter())
        // Text with no @ gives an empty filter.
        assertEquals("", "nobody".getDomainFilter())
    }

    @Test
    fun headerTextIsHtmlEncodedWithEmptyQuotesOptionallyRemoved() {
        // With true, the empty quotes are removed before encoding. With false, they stay and
        // become &quot;&quot;.
        assertEquals("&lt;a@b.test&gt;", "\"\"<a@b.test>".cleanUpString(true))
        assertEquals("&quot;&quot;x", "\"\"x".cleanUpString(false))
        // null gives an empty string, not an error.
        assertEquals("", null.cleanUpString(true))
    }
}
