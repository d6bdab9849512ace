package app.util

import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

/** Time texts shared by countdowns, the player progress and the request headers. */
object TimeFormatter {

    /** A countdown in seconds as "HH:MM:SS". */
    fun format(seconds: Int): String = splitDuration(seconds.toLong()).joinToString(":")

    /** A player position in milliseconds as "MM:SS", or "H:MM:SS" from one hour on. */
    fun format(millis: Long): String {
        val total = (millis / 1000).coerceAtLeast(0)
        val h = total / 3600
        val m = total % 3600 / 60
        val s = total % 60
        return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s)
        else String.format(Locale.US, "%02d:%02d", m, s)
    }

    /** Seconds split into [hh, mm, ss], two digits each (hours may have more). */
    fun splitDuration(seconds: Long): List<String> {
        val total = seconds.coerceAtLeast(0)
        return listOf(total / 3600, total % 3600 / 60, total % 60)
            .map { String.format(Locale.US, "%02d", it) }
    }

    fun splitTime(seconds: Long): List<String> = splitDuration(seconds)

    /** Milliseconds split into [hh, mm, ss]. */
    fun formatCountdown(millis: Long): List<String> = splitDuration(millis / 1000)

    /** An epoch time in milliseconds as "dd/MM/yyyy"; empty when unset (0 or less). */
    fun formatDate(millis: Long): String =
        if (millis <= 0) "" else SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Date(millis))

    fun timeZoneId(): String = ZoneId.systemDefault().id

    /** The local wall time of [instant], "yyyy-MM-dd HH:mm:ss". */
    fun formatLocalTime(instant: Instant): String =
        DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US)
            .withZone(ZoneId.systemDefault()).format(instant)
}
