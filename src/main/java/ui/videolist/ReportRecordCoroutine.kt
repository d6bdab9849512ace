/*
 * Fetches file information for a record by its fileId and id, prints the response and ignores any
 * exception.
 */
package ui.videolist

import com.eldetor.sv.newimage.models.series.response.Record
import app.net.ApiClient

/**
 * 请求剧集文件信息并打印结果。
 */
internal suspend fun VideoListPlayerLogic.reportRecordCoroutine(record: Record) {
    try {
        val resp = ApiClient.apiService.getSeriesFile(record.fileId.toString(), record.id.toString())
        println(resp)
    } catch (_: Exception) {
    }
}
