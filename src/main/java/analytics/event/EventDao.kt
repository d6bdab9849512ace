package analytics.event

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

/**
 * Stored analytics events. The upload position is an event id: rows up to it were uploaded.
 */
@Dao
interface EventDao {
    @Insert
    suspend fun insert(event: EventEntity): Long

    /** Drops the rows already uploaded (id up to and including [pos]). */
    @Query("DELETE FROM events WHERE id <= :pos")
    suspend fun deleteBefore(pos: Long)

    /** The rows not yet uploaded, oldest first. */
    @Query("SELECT * FROM events WHERE id > :pos ORDER BY id ASC")
    suspend fun getEventsAfter(pos: Long): List<EventEntity>
}
