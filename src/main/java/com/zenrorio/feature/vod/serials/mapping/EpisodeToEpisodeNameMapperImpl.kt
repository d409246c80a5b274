/*
 * Builds an episode label by pairing localized titles with values in an ordered map, appending the
 * season when given, dropping null values and joining the rest. The position picks the fields:
 * player shows episode, part and season; card shows episode and part; continue-watch shows episode
 * and season.
 */
package com.zenrorio.feature.vod.serials.mapping

import com.zenrorio.R
import com.zenrorio.tools.helpers.ResourceHelper

class EpisodeToEpisodeNameMapperImpl : EpisodeToEpisodeNameMapper {
    /**
     * The three titles are fetched once, when the mapper is constructed, and reused for every
     * label.
     */
    private val episodeTitle = ResourceHelper.getString(R.string.episode)
    private val episodePartTitle = ResourceHelper.getString(R.string.part)
    private val seasonTitle = ResourceHelper.getString(R.string.season)

    override fun map(value: EpisodeToEpisodeNameMapper.Param): String {
        return when (value.position) {
            EpisodeToEpisodeNameMapper.NamePosition.PLAYER -> {
                buildPlayerEpisodeName(
                    episodeNumber = value.episodeNumber,
                    episodePart = value.episodePart,
                    seasonNumber = value.seasonNumber,
                )
            }

            EpisodeToEpisodeNameMapper.NamePosition.CARD -> {
                buildCardEpisodeName(
                    episodeNumber = value.episodeNumber,
                    episodePart = value.episodePart
                )
            }

            EpisodeToEpisodeNameMapper.NamePosition.CONTINUE_WATCH -> {
                buildContinueWatch(
                    episodeNumber = value.episodeNumber,
                    seasonNumber = value.seasonNumber
                )
            }
        }
    }

    private fun buildPlayerEpisodeName(
        episodeNumber: Int?,
        episodePart: String?,
        seasonNumber: Int?
    ): String {
        // Insertion order fixes the output order, so the episode always comes before the part.
        val map = linkedMapOf<String, Any?>(
            episodeTitle to episodeNumber,
            episodePartTitle to episodePart,
        )

        return buildForName(map, seasonNumber)
    }

    private fun buildContinueWatch(
        episodeNumber: Int?,
        seasonNumber: Int?
    ): String {
        val map = linkedMapOf<String, Any?>(
            episodeTitle to episodeNumber,
        )
        return buildForName(map, seasonNumber)
    }

    private fun buildCardEpisodeName(
        episodeNumber: Int?,
        episodePart: String?,
    ): String {
        val map = linkedMapOf<String, Any?>(
            episodeTitle to episodeNumber,
            episodePartTitle to episodePart
        )
        return buildForName(map)
    }

    // Appends the season last, drops entries without a value and joins "title value" pairs with ", ".
    private fun buildForName(map: LinkedHashMap<String, Any?>, seasonNumber: Int? = null): String {
        // Example: episode 3, part "A" and season 2 yield the episode title and 3, then the part
        // title and A, then the season title and 2, comma-separated; if all values are null the
        // result is an empty string.
        seasonNumber?.let {
            map[seasonTitle] = it
        }
        // An empty part string is not null, so it survives and produces the part title followed by
        // a bare space.
        val filteredMap = map.filterValues { value -> value != null }

        return filteredMap.toList().joinToString {
            "${it.first} ${it.second}"
        }
    }
}
