/*
 * Converts a program list response into EpgEventImpl objects, one per non-null DTOProgram, keeping
 * input order. mapToProgram copies the attributes across and takes the show and channel ids from
 * the program's relationships. Start, end and catchup expiry times are converted by the program's
 * own formatTime before being stored.
 */
package com.zenrorio.feature.tvguide.mapping

import com.zenrorio.common.serialization.Item
import com.zenrorio.feature.vod.model.EpgEventImpl
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.tv.programs.DTOProgram
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class ArrayItemToEpgEventMapperImpl : ArrayItemToEpgEventMapper {

    override fun map(value: Item.ReceiveArrayItem<DTOProgram>): List<EpgEvent> {
        // Only null list entries are skipped, so the result size equals the number of non-null
        // programs.
        return value.data.filterNotNull().map { program ->
            mapToProgram(program)
        }
    }

    /**
     * catchupExpireTime is taken from attributes.expireTime, and blackoutSo is read from the
     * attribute named balckoutSo.
     */
    private fun mapToProgram(dtoProgram: DTOProgram): EpgEvent{
        return EpgEventImpl(
            showId = dtoProgram.relationships.show.data.id,
            posterUrl = dtoProgram.attributes.posterUrl,
            name = dtoProgram.attributes.name,
            description =dtoProgram.attributes.description,
            channelID = dtoProgram.relationships.channel.data.id,
            ageRating = dtoProgram.attributes.ageRating,
            trailerUrl = dtoProgram.attributes.trailerUrl,
            startTime = dtoProgram.formatTime(dtoProgram.attributes.startTime),
            endTime = dtoProgram.formatTime(dtoProgram.attributes.endTime),
            catchupExpireTime = dtoProgram.formatTime(dtoProgram.attributes.expireTime),
            blackoutSo = dtoProgram.attributes.balckoutSo,
            blackoutLive = dtoProgram.attributes.blackoutLive,
            blackoutCu = dtoProgram.attributes.blackoutCu,
            blackoutCuStart = dtoProgram.attributes.blackoutCuStart
        )
    }

    private fun formatTime(timeString : String?) : Long {
        if (timeString.isNullOrEmpty()) return 0
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        try {
           return sdf.parse(timeString)?.time ?: 0
        } catch (e: ParseException) {
            e.printStackTrace()
            return 0
        }
    }
}
