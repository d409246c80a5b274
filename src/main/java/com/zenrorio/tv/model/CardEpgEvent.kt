/*
 * Fields an event card reads, each nullable, on top of TimeProgressItem timing.
 */
package com.zenrorio.tv.model

import com.zenrorio.common.model.TimeProgressItem

interface CardEpgEvent : TimeProgressItem {
    val channelID: String?
    val showId: String?
    val name: String?
    val posterUrl: String?
}
