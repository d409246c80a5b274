/*
 * VOD more-info contract adding a show identifier and an optional trailer URL.
 */
package com.zenrorio.feature.moreinfo.model

interface IMoreInfoObjectVod : IMoreInfoBaseObjectVod {
    val showId: String
    val trailerUrl: String?
}
