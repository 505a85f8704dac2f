package so.rework.app.data.manager

import android.util.Patterns

import com.ninefolders.hd3.domain.utils.mime.mail.Address

class EmailAddressValidator {
    fun isValid(text: CharSequence): Boolean {
        // Valid only when parsing yields exactly one address, so a list of several addresses is
        // rejected.
        return Address.parse(text.trim().toString()).size == 1
    }

    // The input lines are separated by \n
    // Each of lines are separated by \t
    // Accept only valid addresses.
    // Two fields(Name, Email): if Name is valid email, add it.
    // Name and Email are added together with <>
    // One field(Email): if email is valid, add it.
    // others will be dropped.
    companion object {
        fun formatContacts(input: String): List<String> {
            val entries = input.split("\n") // 각 줄로 나누기
            val formattedContacts = mutableListOf<String>()

            for (entry in entries) {
                val parts = entry.split("\t")

                // A line with more than two tab-separated fields is dropped.
                if (parts.size == 2) {
                    val name = parts[0].trim()
                    val email = parts[1].trim()

                    // name이 이메일 형식이라면
                    if (Patterns.EMAIL_ADDRESS.matcher(name).find()) {
                        // One line can produce two entries here: the name, and the email if it
                        // also matches.
                        formattedContacts.add(name)
                        if (Patterns.EMAIL_ADDRESS.matcher(email).find()) {
                            formattedContacts.add(email)
                        }
                    } else if (Patterns.EMAIL_ADDRESS.matcher(email).find()) {
                        formattedContacts.add("\"$name\" <$email>")
                    }
                } else if (parts.size == 1) {
                    val email = parts[0].trim()
                    // A single field is checked with the Address parser, not the Patterns regex.
                    val emailAddress = com.ninefolders.hd3.domain.entity.values.Address.parse(email)
                    if (emailAddress.size == 1) {
                        formattedContacts.add(email)
                    }
                }
            }

            return formattedContacts
        }
    }
}
