/*
 * Reads, inserts and updates the single report_position row. With IGNORE, an insert for an
 * existing id is dropped, so changing time on that row needs updatePosition.
 */
package wallet

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import position.ReportPosition

/** Reads and writes the upload position row (see ReportPosition). */
@Dao
interface WalletDao {
    /**
     * Returns null when the table is empty.
     */
    @Query("SELECT * FROM report_position LIMIT 1")
    suspend fun getPosition(): ReportPosition?

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertPosition(position: ReportPosition)

    @Update
    suspend fun updatePosition(position: ReportPosition)
}
