/*
 * Resolves staff post labels from Android string resources through a fixed table that pairs each
 * post with a singular and a plural resource id. Both the singular lookup and map read the
 * singular entry. Strings are fetched from ResourceHelper on every access, not stored.
 */
package com.zenrorio.feature.moreinfo.mapping

import androidx.annotation.StringRes
import com.zenrorio.R
import com.zenrorio.contentcard.StaffPost
import com.zenrorio.tools.helpers.ResourceHelper

class StaffNameMapperImpl : StaffNameMapper {

    /**
     * Nine posts are listed here, and any StaffPost missing from this map gets an empty label from
     * every lookup below.
     */
    private val plurals: Map<StaffPost, PluralItem> = mapOf(
            StaffPost.STAFF_ACTOR to
                    PluralItem(
                            R.string.staff_actor,
                            R.string.staff_actors),

            StaffPost.STAFF_DIRECTOR to
                    PluralItem(
                            R.string.staff_director,
                            R.string.staff_directors),

            StaffPost.STAFF_SCREENWRITER to
                    PluralItem(
                            R.string.staff_screenwriter,
                            R.string.staff_screenwriters),

            StaffPost.STAFF_PRODUCER to
                    PluralItem(
                            R.string.staff_producer,
                            R.string.staff_producers),

            StaffPost.STAFF_COMPOSER to
                    PluralItem(
                            R.string.staff_composer,
                            R.string.staff_composers),

            StaffPost.STAFF_EDITOR to
                    PluralItem(
                            R.string.staff_editor,
                            R.string.staff_editors),

            StaffPost.STAFF_SHOWMAN to
                    PluralItem(
                            R.string.staff_showman,
                            R.string.staff_showmen),

            StaffPost.STAFF_COMMENTATOR to
                    PluralItem(
                            R.string.staff_commentator,
                            R.string.staff_commentators),

            StaffPost.STAFF_GUEST to
                    PluralItem(
                            R.string.staff_guest,
                            R.string.staff_guests))

    override fun getPostNameOneItem(key: StaffPost): String {
        // The elvis with return exits with "" for an unmapped key before singleString is read.
        return (plurals[key] ?: return "").singleString
    }

    override fun getPostNameSomeItems(key: StaffPost): String {
        return (plurals[key] ?: return "").multipleString
    }

    override fun map(value: StaffPost): String {
        // Behaves the same as getPostNameOneItem, so map(STAFF_ACTOR) yields the staff_actor
        // string.
        return (plurals[value] ?: return "").singleString
    }

    /**
     * Holds two resource ids, which are private, so callers only see the resolved strings.
     */
    data class PluralItem(@StringRes private val idOne: Int, @StringRes private val idSome: Int) {
        val singleString: String
            get() = getString(idOne)

        val multipleString: String
            get() = getString(idSome)

        /**
         * A null result from ResourceHelper becomes "", so the getters never return null.
         */
        private fun getString(@StringRes id: Int) = ResourceHelper.getString(id) ?: ""
    }
}
