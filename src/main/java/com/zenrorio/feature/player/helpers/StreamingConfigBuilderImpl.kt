/*
 * Builds StreamingConfig and PlayerStreamConfiguration values from raw URLs, times and progress.
 * Live configs pass the URL through unchanged. Catch-up configs rewrite the URL with UTC start and
 * end timestamps through StreamConfigImpl.getCatchupStreamUrl, which reads the companion
 * dateFormat, and they derive duration and position in seconds. VOD configs clamp the position and
 * keep the raw time difference, and episode configurations pick the trailer or main URL through a
 * private helper.
 */
package com.zenrorio.feature.player.helpers

import com.zenrorio.feature.player.configuration.PlayerStreamConfiguration
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.videoplayer.core.StreamingConfig
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class StreamingConfigBuilderImpl : StreamingConfigBuilder {

    override fun createLiveConfig(
        streamUrl: String,
        contentId: String?
    ): StreamingConfig =
        StreamConfigImpl(
            streamUrl = streamUrl,
            contentId = contentId
        )

    /**
     * Duration truncates the millisecond span to seconds: start 1,000,000 and end 4,600,000 give
     * 3600. The then call picks between progressInSeconds as given and progressInSeconds minus
     * startTime in seconds, so 1,600 minus 1,000 gives 600.
     */
    override fun createCatchUpConfig(
        startTime: Long,
        endTime: Long,
        progressInSeconds: Long,
        streamUrl: String,
        isVodContent: Boolean,
        contentId: String?
    ): StreamingConfig =
        StreamConfigImpl(
            streamUrl = StreamConfigImpl.getCatchupStreamUrl(
                streamUrl = streamUrl,
                startTime = startTime,
                endTime = endTime
            ),
            duration = TimeUnit.MILLISECONDS.toSeconds(endTime - startTime),
            position = isVodContent.then(
                progressInSeconds,
                progressInSeconds - TimeUnit.MILLISECONDS.toSeconds(startTime)
            ),
            contentId = contentId
        )

    /**
     * Negative progress becomes 0. Duration is endTime minus startTime with no unit conversion,
     * and it is null unless both are given.
     */
    override fun createVodConfig(
        startTime: Long?,
        endTime: Long?,
        progressInSeconds: Long,
        streamUrl: String,
        adUrl: String?,
        contentId: String?
    ): StreamingConfig =
        StreamConfigImpl(
            streamUrl = streamUrl,
            adUrl = adUrl,
            position = progressInSeconds.coerceAtLeast(0),
            duration = if (startTime != null && endTime != null) endTime - startTime else null,
            contentId = contentId
        )

    /**
     * A null chosen URL becomes an empty string and a null start second becomes 0. The remaining
     * arguments are fixed positional values.
     */
    override fun createEpisodeStreamConfiguration(
        adUrl: String?,
        isTrailer: Boolean,
        trailerUrl: String?,
        streamUrl: String?,
        startWatchSecond: Int?
    ): PlayerStreamConfiguration =
        PlayerStreamConfiguration(
            getStreamUrlFromStreamObject(isTrailer, trailerUrl, streamUrl).orEmpty(),
            adUrl,
            startWatchSecond?.toLong() ?: 0,
            0L,
            0L,
            isTrailer,
            true
        )

    private fun getStreamUrlFromStreamObject(
        isTrailer: Boolean,
        trailerUrl: String?,
        streamUrl: String?
    ): String? {
        return isTrailer.then(
            trailerUrl,
            streamUrl
        )
    }

    data class StreamConfigImpl(
        override val streamUrl: String,
        override val adUrl: String? = null,
        override val position: Long? = null,
        override val duration: Long? = null,
        override val contentId: String? = null
    ) : StreamingConfig {

        companion object {
            /**
             * Both parameters are appended with a leading ampersand, so streamUrl is expected to
             * already carry a query string. A startTime of 0 formats as 01/01/1970T00:00:00.
             */
            fun getCatchupStreamUrl(streamUrl: String, startTime: Long, endTime: Long): String =
                StringBuilder(streamUrl)
                    .append(String.format("&startTime=%s", dateFormat.format(startTime)))
                    .append(String.format("&endTime=%s", dateFormat.format(endTime)))
                    .toString()
        }
    }

    companion object {
        /**
         * This is a getter, not a stored value, so each access builds a fresh formatter.
         * SimpleDateFormat is not thread-safe, and no instance is ever shared.
         */
        val dateFormat: SimpleDateFormat
            get() {
                val simpleDataFormat =
                    SimpleDateFormat(
                        "dd/MM/yyyy'T'HH:mm:ss",
                        Locale.US
                    )
                simpleDataFormat.timeZone =
                    TimeZone.getTimeZone("UTC")
                return simpleDataFormat
            }
    }
}
