/*
 * Lists the fields every home banner exposes and requires banners to be Parcelable.
 */
package com.zenrorio.feature.home.model

import android.os.Parcelable
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel

interface BannerObject : Parcelable {
    /**
     * The only mutable field, so a banner's position can be reassigned after creation.
     */
    var position: Int
    val showName: String?
    val vodType: VodType?
    val posterUrl: String?
    val description: String?
    val item: Any?
    val monetizationLabel: MonetizationLabel?
    val showTime: Int?
}
