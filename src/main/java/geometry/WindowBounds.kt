package geometry

import android.graphics.Rect

/**
 * Window bounds in pixels. The Rect's edges are copied, so a later change to that Rect does not
 * change these bounds; equality and hashing follow the four edges.
 */
data class WindowBounds(val left: Int, val top: Int, val right: Int, val bottom: Int) {
    constructor(rect: Rect) : this(rect.left, rect.top, rect.right, rect.bottom)

    /** A fresh Rect with these edges. */
    val rect: Rect
        get() = Rect(left, top, right, bottom)
}
