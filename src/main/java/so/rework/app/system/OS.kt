/*
 * Classifies the running platform from the os.name property: Windows and Mac by prefix, Linux for
 * any name containing linux, nix or bsd, and UNKNOWN otherwise.
 */
package so.rework.app.system

enum class OS {
    WINDOWS,
    MAC,
    LINUX,
    UNKNOWN;

    val isWindows: Boolean
        get() = this == WINDOWS
}

fun getCurrentOs(): OS {
    val name = System.getProperty("os.name").orEmpty().lowercase()
    return when {
        name.startsWith("windows") -> OS.WINDOWS
        name.startsWith("mac") || name.startsWith("darwin") -> OS.MAC
        name.contains("linux") || name.contains("nix") || name.contains("bsd") -> OS.LINUX
        else -> OS.UNKNOWN
    }
}
