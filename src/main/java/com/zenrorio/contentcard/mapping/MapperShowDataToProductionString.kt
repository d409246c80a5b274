/*
 * Builds two caption lines for a show: countries and year go into production, and genres and age
 * rating go into genres. map first records which inputs are non-empty. It then fills each line
 * only when at least one of that line's inputs is present, leaving the line null otherwise. When
 * isVod is false, each line starts with its caller-supplied prefix.
 */
package com.zenrorio.contentcard.mapping

import com.zenrorio.common.Mapper

class MapperShowDataToProductionString(
    private val isVod: Boolean = false
) : Mapper<MapperShowDataToProductionString.ShowData, MapperShowDataToProductionString.Result> {

    /**
     * Presence flags, each true when the matching field is neither null nor empty.
     */
    private data class ModelFlags(
        val isCountries: Boolean,
        val isYear: Boolean,
        val isGenres: Boolean,
        val isRating: Boolean
    )

    data class ShowData(
        val prefixProductionString: String,
        val prefixGenreString: String,
        val countries: String?,
        val year: String?,
        val genres: String?,
        val ageRating: String?
    )

    data class Result(
        val production: String? = null,
        val genres: String? = null
    )

    override fun map(value: ShowData): Result = with(value) {
        ModelFlags(
            isCountries = countries.isNullOrEmpty().not(),
            isYear = year.isNullOrEmpty().not(),
            isGenres = genres.isNullOrEmpty().not(),
            isRating = ageRating.isNullOrEmpty().not()
        )
    }.run {
        var result: Result = Result()
        if (isCountries || isYear) {
            result = result.copy(production = getCountryYear(value, isCountries, isYear))
        }
        if (isGenres || isRating) {
            result = result.copy(genres = getGenreRating(value, isGenres, isRating))
        }
        result
    }

    /**
     * For example, genres "drama" with rating "16" give " drama,  16+" with two spaces after the
     * comma, and rating "16" alone gives "16+" with no leading space.
     */
    private fun getGenreRating(value: ShowData, isGenres: Boolean, isRating: Boolean) =
        StringBuilder().run {
            if (isVod.not()) append(value.prefixGenreString)
            append(
                when {
                    isGenres && isRating -> " ${value.genres},  ${value.ageRating}+"
                    isGenres -> " ${value.genres}"
                    else -> "${value.ageRating}+"
                }
            )
            toString()
        }

    /**
     * map calls this only when at least one flag is set, so the else branch means year alone.
     * Countries "USA" with year "1999" give " USA, 1999".
     */
    private fun getCountryYear(
        value: ShowData,
        isCountries: Boolean,
        isYear: Boolean
    ) = StringBuilder().run {
        if (isVod.not()) append(value.prefixProductionString)
        append(
            when {
                isCountries && isYear -> " ${value.countries}, ${value.year}"
                isCountries -> " ${value.countries}"
                else -> " ${value.year}"
            }
        )
        toString()
    }
}
