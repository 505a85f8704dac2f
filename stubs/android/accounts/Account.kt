// Stand-in for Android's android.accounts.Account: an account's name and type.
package android.accounts

/**
 * Android's constructor throws IllegalArgumentException for an empty name or type, but this stub
 * accepts them.
 */
data class Account(@JvmField val name: String, @JvmField val type: String) {
    override fun toString(): String = "Account {name=$name, type:$type}"
}
