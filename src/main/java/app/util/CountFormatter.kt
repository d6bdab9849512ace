/*
 * Formats a count as plain, one-decimal k or m, or 99m+.
 */
package app.util

fun formatCount(count: Int): String {
    return when {
        count < 1000 -> "$count"
        count < 1_000_000 -> "%.1fk".format(count / 1000.0)
        count < 100_000_000 -> "%.1fm".format(count / 1_000_000.0)
        else -> "99m+"
    }
}
