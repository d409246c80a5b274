/*
 * Six content kinds: EPG event, film, catchup and three search item types.
 */
package com.zenrorio.tools.helpers.constant

enum class VodType {
    EPG_EVENT,

    VOD_FILM,

    VOD_CATCHUP,

    VOD_SEARCH_ITEM_CATCHUP,

    VOD_SEARCH_ITEM_PROGRAM,

    VOD_SEARCH_ITEM_VOD
}
