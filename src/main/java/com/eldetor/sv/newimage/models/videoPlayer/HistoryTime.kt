/*
 * Records a history time for a series; playId and userId default to zero.
 */
package com.eldetor.sv.newimage.models.videoPlayer

data class HistoryTime(
    val historyTime: Long,
    val playId: Int = 0,
    val seriesId: Long,
    val userId: Long = 0
)
