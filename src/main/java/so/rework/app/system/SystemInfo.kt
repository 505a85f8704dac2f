/*
 * Host OS facts, read once at initialisation; a missing system property becomes an empty string.
 */
package so.rework.app.system

import java.io.File

val currentOs: OS = getCurrentOs()

val currentOsVersion: String = System.getProperty("os.version").orEmpty()

val currentOsArchitecture: String = System.getProperty("os.arch").orEmpty()

val systemSeparator: String = File.separator
