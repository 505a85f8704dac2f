package so.rework.app.ui.model.threads

import kotlin.text.Regex

private val regex = Regex("[\u2028\u2029]")


fun String?.escapeNullChar(): String? {
    if (this == null) return null // return null as it is instead of empty string

    return this
        // remove form feeds
        .replace("\u000c", "")
        .replace("", "")
        .replace("", "")
        .let {
            regex.replace(it) { matchResult ->
                // this is the matched character
                matchResult
                    .value[0]
                    // to hex
                    .code.toString(16)
                    // pad with leading zeros to four digits
                    .padStart(4, '0')
            }
        }
}


fun String?.escape(useEscapeChar: Boolean): String? {
    // return null as it is instead of empty string
    if (this == null) return null

    // return string as it is
    if (!useEscapeChar) {
        return this
            .replace("", "")
    }

    return this
        .replace("\\", "\\\\")
        .replace("\"", "\\\"")
        .replace("", "")
        .replace("\u000c", "")
        .replace("\n", "")
        .replace("\r", "")
        .replace("\t", "")
        .replace("}", "\\}")
        .replace("\${", "\\\$\\{")
        .replace("", "")
        .let {
            regex.replace(it) { matchResult ->
                // this is the matched character
                matchResult
                    .value[0]
                    // to hex
                    .code.toString(16)
                    // pad with leading zeros to four digits
                    .padStart(4, '0')
            }
        }
}
