package so.rework.app.data.manager

import com.ninefolders.hd3.domain.model.virtual.Conversation
import com.ninefolders.hd3.domain.model.virtual.Person
import com.ninefolders.hd3.domain.model.virtual.RecipientName

/**
 * Names the people of a conversation for a list seen from one contact: the people whose address is
 * among [preferEmails] come first, then the others; the sender stands in when there are no recipients.
 */
class RecipientNameController(private val maxNames: Int = 3) {

    fun createRecipientName(conversation: Conversation, preferEmails: List<String>): RecipientName {
        // Addresses compare without regard to case, both for preference and for dropping
        // duplicates.
        val preferred = preferEmails.mapTo(HashSet()) { it.lowercase() }
        // The sender is listed first, so it stands in when there are no recipients. Of two entries
        // with one address, the sender's is kept.
        val people = (listOf(conversation.senderPerson) + conversation.recipientName?.persons.orEmpty())
            .filter { it.emailAddress.isNotBlank() }
            .distinctBy { it.emailAddress.lowercase() }
        // sortedBy is stable, so each group keeps its original order.
        val ordered = people.sortedBy { if (it.emailAddress.lowercase() in preferred) 0 else 1 }
        return RecipientName(name = joinNames(ordered), persons = ordered)
    }

    private fun joinNames(persons: List<Person>): String? {
        // Null rather than an empty string when no one has an address.
        if (persons.isEmpty()) return null
        val names = persons.take(maxNames).joinToString(", ") { it.displayName }
        // With five people and maxNames 3, the result is "A, B, C +2".
        val rest = persons.size - maxNames
        return if (rest > 0) "$names +$rest" else names
    }
}
