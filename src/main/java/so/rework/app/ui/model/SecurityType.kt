/*
 * Maps each security choice to its display label, a flag value and default mail ports.
 */
package so.rework.app.ui.model

enum class SecurityType(val value: String, val flags: Int) {
    None("None", 0),
    SSL("SSL/TLS", 1),
    /**
     * Flags combine with or: 1 or 8 is 9, and 2 or 8 is 10.
     */
    SSLAcceptAll("SSL/TLS (Accept all certificates)", 1 or 8),
    StartTLS("STARTTLS", 2),
    StartTLSAcceptAll("STARTTLS (Accept all certificates)", 2 or 8);

    fun toPort(serverType: String): Int {
        // Any server type other than pop3, in any letter case, gets 143 or 993.
        val pop = serverType.equals("pop3", ignoreCase = true)
        return when (this) {
            None, StartTLS, StartTLSAcceptAll -> if (pop) 110 else 143
            SSL, SSLAcceptAll -> if (pop) 995 else 993
        }
    }

    fun toPort(serverType: ServerType): Int = toPort(serverType.protocolType)

    fun toSmtpPort(): Int =
        when (this) {
            None -> 25
            SSL, SSLAcceptAll -> 465
            StartTLS, StartTLSAcceptAll -> 587
        }
}
