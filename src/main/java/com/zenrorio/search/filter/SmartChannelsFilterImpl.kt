/*
 * Filters channels by a search query after normalizing the query and each channel name the same
 * way. Both are lowercased in the default locale, ignored symbols are dropped, and each group of
 * interchangeable characters collapses to its group's first character. A channel matches when its
 * normalized name contains the normalized query.
 */
package com.zenrorio.search.filter

import com.zenrorio.tv.model.Channel
import java.util.Locale

class SmartChannelsFilterImpl(
    private val ignoredSymbols: String,
    private val identicalSymbolsArray: Array<String>,
) : SmartChannelsFilter {

    override operator fun invoke(channels: List<Channel>, searchQuery: String): List<Channel> {
        return filterBySearchQuery(
            channels = channels,
            searchQuery = prepareString(searchQuery),
        )
    }

    private fun filterBySearchQuery(
        channels: List<Channel>,
        searchQuery: String,
    ): List<Channel> {
        // An empty query, including one that normalization has emptied, yields no channels rather
        // than all of them.
        if (searchQuery.isEmpty()) return listOf()

        // Escaping makes the query literal, so the surrounding pattern is just a substring test.
        val regex = Regex(".*(${Regex.escape(searchQuery)}).*", RegexOption.IGNORE_CASE)

        return channels.filter {
            isMatchesRegex(prepareString(it.name), regex)
        }
    }

    private fun isMatchesRegex(string: String, regex: Regex): Boolean {
        return string.isNotEmpty() && string.contains(regex)
    }

    private fun prepareString(string: String): String {
        val locale = Locale.getDefault()
        return string.lowercase(locale)
            .filter { it !in ignoredSymbols }
            .let { ignoredString ->
                identicalSymbolsArray
                    .filter { it.isNotEmpty() }
                    .fold(ignoredString) { acc, symbolsWhichReplace ->
                        acc.replace("[$symbolsWhichReplace]".toRegex(), "${symbolsWhichReplace.first()}")
                    }
            }
    }
}
