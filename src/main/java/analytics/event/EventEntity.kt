package analytics.event

import ie.c_2

/**
 * 事件数据实体
 */
data class EventEntity(
    @c_2("id")
    val id: Long = 0,

    @c_2("eventName")
    val eventName: String,

    @c_2("properties")
    val properties: String,

    @c_2("timestamp")
    val timestamp: Long
)
