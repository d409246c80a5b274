/*
 * Lists the navigation pages as singletons, each with an index, a string resource for its title
 * and an on/off flag from FeatureConfig. The companion finds pages by index and lists them in
 * index order.
 */
package com.zenrorio.feature.router

import com.zenrorio.R

import unnamed.FeatureConfig

/**
 * ordinal and name are this class's own properties, not enum ones. ordinal is the key in map, so
 * if two pages shared one, lookups would find only the later page.
 */
sealed class Pages(val isEnabled: Boolean = true, val name: Int, val ordinal: Int) {
    interface ImageCategory {
        val imageResource: Int
    }

    object RecommendationShowcase :
        Pages(
            isEnabled = FeatureConfig.IS_PAGE_RECOMMENDATION_ENABLED,
            name = R.string.nav_recommended,
            ordinal = 0,
        )

    object TV :
        Pages(
            isEnabled = FeatureConfig.IS_PAGE_TV_GUIDE_ENABLED,
            name = R.string.nav_tv,
            ordinal = 1,
        )

    object VodShowcase :
        Pages(
            isEnabled = FeatureConfig.IS_PAGE_FILMS_ENABLED,
            name = R.string.nav_movies,
            ordinal = 2,
        )

    object SerialsShowcase :
        Pages(
            isEnabled = FeatureConfig.IS_PAGE_SERIALS_ENABLED,
            name = R.string.serials,
            ordinal = 3,
        )

    object Search :
        Pages(
            isEnabled = FeatureConfig.IS_PAGE_SEARCH_ENABLED,
            name = R.string.nav_search,
            ordinal = 4,
        )

    object Settings :
        Pages(
            isEnabled = FeatureConfig.IS_PAGE_PROFILE_ENABLED,
            name = R.string.nav_settings,
            ordinal = 5,
        ),
        ImageCategory{
        /**
         * Only Settings implements ImageCategory. Because this is a var on a singleton, a change
         * is seen everywhere the object is used.
         */
        override var imageResource: Int = R.drawable.ic_profile_old
    }

    companion object {

        @JvmStatic
        private val map: Map<Int, Pages>
            get() = mapOf(
                RecommendationShowcase.ordinal to RecommendationShowcase,
                TV.ordinal to TV,
                VodShowcase.ordinal to VodShowcase,
                SerialsShowcase.ordinal to SerialsShowcase,
                Search.ordinal to Search,
                Settings.ordinal to Settings
            )

        @JvmStatic
        fun valueOf(value: Int): Pages = map[value] ?: RecommendationShowcase

        @JvmStatic
        fun values(): Array<Pages> = map.values.toTypedArray()

    }
}
