/*
 * Carries one playable episode, with its file and poster URLs, text, duration, counts, place in
 * the series and free or unlocked state.
 */
package com.eldetor.sv.newimage.models.series.response

/**
 * No property has a default and none is nullable, so every value must be supplied when
 * constructing, and only id can be reassigned later.
 */
data class VideoData(
    val fileId: Long,
    val title: String,
    val description: String,
    val posterFileUrl: String,
    val fileUrl: String,
    val duration: Long,
    val isFavorite: Boolean,
    val episodeCount: Int,
    val currentEpisode: Int,
    val shareCount: Int,
    val likeCount: Int,
    val signature: String,
    val playId: Int,

    /**
     * 剧集id
     */
    var id: Long,
    /**
     * 单剧第几集
     */
    val seriesNum: Int,
    val ifFree: Boolean,
    val ifUnlock: Boolean
)
