// Stand-in for Android's android.util.Patterns: regular expressions for e-mail addresses and web URLs.
package android.util

import java.util.regex.Pattern

object Patterns {
    private const val LABEL = "[a-zA-Z0-9\\u00A0-\\uFFFF](?:[a-zA-Z0-9\\u00A0-\\uFFFF\\-]{0,61}[a-zA-Z0-9\\u00A0-\\uFFFF])?"
    private const val TLD = "(?:[a-zA-Z\\u00A0-\\uFFFF]{2,63}|xn--[a-zA-Z0-9\\-]{1,59})"
    private const val IP_ADDRESS = "(?:(?:25[0-5]|2[0-4][0-9]|1[0-9]{2}|[1-9]?[0-9])\\.){3}(?:25[0-5]|2[0-4][0-9]|1[0-9]{2}|[1-9]?[0-9])"
    private const val HOST_NAME = "(?:$LABEL\\.)+$TLD"
    private const val DOMAIN_NAME = "(?:$HOST_NAME|$IP_ADDRESS|localhost)"

    @JvmField
    val IP_ADDRESS_PATTERN: Pattern = Pattern.compile(IP_ADDRESS)

    @JvmField
    val DOMAIN_NAME_PATTERN: Pattern = Pattern.compile(DOMAIN_NAME)

    @JvmField
    val WEB_URL: Pattern = Pattern.compile(
        "(?:(?i:https?|ftp|rtsp)://)?" +
            "(?:(?:[a-zA-Z0-9$\\-_.+!*'(),;?&=]|%[0-9a-fA-F]{2}){1,64}" +
            "(?::(?:[a-zA-Z0-9$\\-_.+!*'(),;?&=]|%[0-9a-fA-F]{2}){1,25})?@)?" +
            DOMAIN_NAME +
            "(?::\\d{1,5})?" +
            "(?:[/?#][a-zA-Z0-9\\u00A0-\\uFFFF;/?:@&=#~\\-.+!*'(),_$%\\[\\]]*)?"
    )

    @JvmField
    val EMAIL_ADDRESS: Pattern = Pattern.compile(
        "[a-zA-Z0-9+._%\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(?:\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+"
    )
}
