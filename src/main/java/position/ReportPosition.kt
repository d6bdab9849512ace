package position

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The one row that remembers how far the batch upload got: [time] holds the id of the last
 * uploaded event (EventParam.reportBatch writes the largest id of each accepted batch).
 */
@Entity(tableName = "report_position")
data class ReportPosition(
    @PrimaryKey val id: Int = 0,
    val time: Long
)
