package com.eldetor.sv.newimage.models.videoPlayer

data class PlayDuration(
    var durationTotal: Long,
    var durationPosition: Long,
) {
    // Derived from total and position; assignments are ignored.
    var progress: Float
        get() = if (durationTotal == 0L || durationPosition == 0L) {
            // Float division by a zero total would yield Infinity or NaN.
            0F
        } else {
            durationPosition.toFloat() / (durationTotal)
        }
        set(value) {}
}
