package analytics.event

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * 事件数据实体
 */
@Entity(tableName = "events")
data class EventEntity(
    @PrimaryKey(autoGenerate = true)
    @SerializedName("id")
    val id: Long = 0,

    @SerializedName("eventName")
    val eventName: String,

    @SerializedName("properties")
    val properties: String,

    @SerializedName("timestamp")
    val timestamp: Long
)
