// Stand-in for the AOSP calendar helper com.android.eascalendarcommon.DateException: a bad date, duration or rule.
package com.android.eascalendarcommon

class DateException(message: String) : Exception(message)
