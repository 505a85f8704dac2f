/*
 * Holds text as either a string resource with optional format arguments or a raw string. Companion
 * factories build each form, and only composable code resolves resources to text.
 */
package so.rework.app.ui.model

import androidx.compose.runtime.Composable
import com.ninefolders.hd3.domain.debug.NPDebug
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

data class StringValue(
    private val resId: StringResource? = null,
    private val resArgs: Array<out Any>? = null,
    private val rawString: String? = null
) {

    companion object {
        fun Res(resId: StringResource): StringValue {
            return StringValue(resId = resId)
        }

        /**
         * A null resId here leaves both fields null, which the init check rejects.
         */
        fun Res(resId: StringResource?, vararg formatArgs: Any): StringValue {
            return StringValue(resId = resId, resArgs = formatArgs)
        }

        fun String(raw: String?): StringValue {
            return StringValue(rawString = raw)
        }
    }

    // Exactly one of resId and rawString must be set
    init {
        if (resId == null && rawString == null) {
            throw NPDebug.shouldNotBeHere()
        }

        if (resId != null && rawString != null) {
            throw NPDebug.shouldNotBeHere()
        }
    }

    /**
     * Resource values count as non-empty without being resolved; a raw value is empty only if it
     * is the empty string.
     */
    fun isEmpty(): Boolean {
        if (resId != null) {
            return false
        }

        return rawString.isNullOrEmpty()
    }

    fun toRawStringValue(): String {
        return rawString ?: ""
    }

    @Composable
    fun toValue(): String {
        return if (resId != null) {
            if (resArgs != null) {
                stringResource(resId, *resArgs)
            } else {
                stringResource(resId)
            }
        } else {
            // The init check makes rawString non-null whenever resId is null, so this cannot
            // throw.
            rawString!!
        }
    }
}
