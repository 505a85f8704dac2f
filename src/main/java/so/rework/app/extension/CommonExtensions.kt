/*
 * Small conversions from Java and app types into forms the UI uses.
 */
package so.rework.app.extension

import androidx.compose.material3.SnackbarDuration
import com.ninefolders.hd3.domain.model.ToastBarDuration
import java.text.DateFormat
import java.util.Date
import java.util.Optional

fun <T : Any> Optional<T>.toNullable(): T? = orElse(null)

/**
 * The date is formatted with a medium date and a short time in the JVM's default locale.
 */
fun toSystemDateTimeString(date: Date): String =
    DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date)

/**
 * The `when` has no else branch, so a new duration will not compile until it is mapped.
 */
fun ToastBarDuration.toView(): SnackbarDuration =
    when (this) {
        ToastBarDuration.Short -> SnackbarDuration.Short
        ToastBarDuration.Long -> SnackbarDuration.Long
        ToastBarDuration.Indefinite -> SnackbarDuration.Indefinite
    }
