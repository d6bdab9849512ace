/*
 * Base for a key-value bag held in a mutable map. Subclasses define lookup through get, while
 * equality and hashing compare only the maps, so different subclasses holding equal entries are
 * equal.
 */
package extras

abstract class CreationExtras {

    interface Key {}

    val extras: MutableMap<Key, Any?> = mutableMapOf()

    object Empty : CreationExtras() {
        override operator fun get(key: Key): Any? = null
    }

    abstract operator fun get(key: Key): Any?

    override fun equals(other: Any?): Boolean {
        if (other !is CreationExtras) return false
        return extras == other.extras
    }

    override fun hashCode(): Int = extras.hashCode()

    override fun toString(): String {
        return "CreationExtras(extras=$extras)"
    }

    companion object
}
