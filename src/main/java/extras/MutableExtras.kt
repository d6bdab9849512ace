/*
 * Writable extras: either constructor copies the given entries into this instance's own map, so
 * later sets leave the source untouched; get and set then work on that map.
 */
package extras

import extras.CreationExtras.Empty
import extras.CreationExtras.Key

class MutableExtras : CreationExtras {
    constructor(initialExtras: CreationExtras = Empty) : this(initialExtras.extras)
    constructor(initialExtras: MutableMap<Key, Any?>) {
        this.extras.putAll(initialExtras)
    }

    override fun get(key: Key): Any? {
        return this.extras[key]
    }

    operator fun set(key: Key, value: Any?) {
        this.extras[key] = value
    }
}
