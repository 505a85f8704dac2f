// Stand-in for Android's android.provider.ContactsContract: the constants the program reads.
package android.provider

object ContactsContract {
    const val AUTHORITY = "com.android.contacts"
}
