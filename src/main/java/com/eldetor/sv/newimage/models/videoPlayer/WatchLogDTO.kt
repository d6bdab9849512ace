/*
 * Carries a single watched-time value as a small transfer object.
 */
package com.eldetor.sv.newimage.models.videoPlayer

data class WatchLogDTO(
    val watchedTime: Long
)
