/*
 * Holds a window's bounds, wrapped in WindowBounds, together with its density, and compares by
 * value. equals and hashCode both use the wrapped bounds and the density, so instances with equal
 * WindowBounds and the same density compare equal and hash alike.
 */
package window

import android.graphics.Rect
import geometry.WindowBounds

/**
 * 窗口的边界与像素密度
 */
class WindowMetrics(
    private val _bounds: WindowBounds,
    val density : Float,
) {
    constructor(bounds: Rect, density: Float) : this(
        _bounds = WindowBounds(bounds),
        density = density
    )

    val rectBounds : Rect
        get() = _bounds.rect

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (WindowMetrics::class.java != other?.javaClass) return false
        other as WindowMetrics
        if (_bounds != other._bounds) return false
        return density == other.density
    }

    override fun hashCode(): Int {
        return _bounds.hashCode() * 31 + density.hashCode()
    }

    override fun toString(): String {
        return "WindowMetrics(_bounds=$_bounds, density=$density)"
    }
}
