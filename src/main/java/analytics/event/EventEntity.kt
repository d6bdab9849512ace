package analytics.event

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName as c_2

/**
 * 事件数据实体
 */
@Entity(tableName = "events")
data class EventEntity(
    @PrimaryKey(autoGenerate = true)
    @c_2("id")
    val id: Long = 0,

    @c_2("eventName")
    val eventName: String,

    @c_2("properties")
    val properties: String,

    @c_2("timestamp")
    val timestamp: Long
)
