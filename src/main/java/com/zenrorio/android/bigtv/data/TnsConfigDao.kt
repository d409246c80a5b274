/*
 * Room access to tnsconfigtable: reads one channel's TNS configuration by channel id and writes
 * configurations in batches.
 */
package com.zenrorio.android.bigtv.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zenrorio.android.bigtv.api.model.ui.BigTvDataItem
import io.reactivex.Maybe

@Dao
interface TnsConfigDao {

    /**
     * Completes empty when the channel has no TNS configuration.
     */
    @Query("SELECT * FROM tnsconfigtable WHERE channelId = :id")
    fun getItemByChannelId(id: String): Maybe<BigTvDataItem>

    /**
     * A row that clashes with a stored one on its key is replaced, not rejected, so storing a
     * refreshed list updates the existing rows.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun storeConfig(items: List<BigTvDataItem>)
}
